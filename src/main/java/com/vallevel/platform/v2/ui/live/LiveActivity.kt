/*
 * Hosts the live-stream screen and serves as the HostInteraction the live module calls back into.
 * On create it shows a bare fragment container and asks one of two view models for the user. Each
 * user it receives rewraps the injected host callbacks so that getImSign prefers that user's
 * im_sign. It then posts a one-shot ready event whose observer builds the nav host. An intent
 * extra picks the live or replay graph.
 */
package com.vallevel.platform.v2.ui.live

import android.os.Bundle

import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment

import com.blankj.utilcode.util.DeviceUtils
import com.vallevel.live.PlayerManager
import com.vallevel.live.inject.HostCallbacksWrapper
import com.vallevel.live.inject.HostInjection
import com.vallevel.live.inject.HostInjection.HostModuleCallbacks
import com.vallevel.live.interaction.HostInteraction
import com.vallevel.live.model.ImageUrl
import com.vallevel.live.model.LiveDataOnceDeliver
import com.vallevel.live.model.SaleProduct
import com.vallevel.live.model.ShareInfo
import com.vallevel.live.utils.ToastUtil
import com.vallevel.platform.R
import com.vallevel.platform.bean.login.UserBean
import com.vallevel.platform.bean.share.ShareLiveRoomInfo
import com.vallevel.platform.module.main.my.v2.PersonalViewModel
import com.vallevel.platform.module.share.ShareLiveRoomFragmentDialog
import com.vallevel.platform.module.sku.SkuDialogFragment
import com.vallevel.platform.utils.CommonUtil
import com.vallevel.platform.utils.IntentUtil
import com.vallevel.platform.utils.StatusBarUtil
import com.vallevel.platform.utils.gson.GsonUtil
import com.vallevel.platform.v2.ui.DeprecatedSupportActivity
import com.vallevel.platform.v2.utils.SharedPrefs

class LiveActivity : DeprecatedSupportActivity(), HostInteraction {

    companion object {
        private val TAG = LiveActivity::class.java.simpleName

        /**
         * Intent extra keys. KEY_LIVE_STATE holds LIVE_STATE_LIVING or LIVE_STATE_COMPLETE, and
         * KEY_NAVIGATION_ARGUMENTS carries the Bundle given to the nav graph as start arguments.
         */
        const val KEY_LIVE_ID = "com.vallevel.live:liveId"
        const val KEY_LIVE_BACKGROUND = "com.vallevel.live:background"
        const val KEY_NAVIGATION_ARGUMENTS = "com.vallevel:navArguments"
        const val KEY_LIVE_STATE = "com.vallevel:liveState"

        const val LIVE_STATE_LIVING = 0
        const val LIVE_STATE_COMPLETE = 1

        /**
         * Prefs key under which a tourist UserBean is stored as JSON.
         */
        private const val KEY_TOURIST_INFO = "com.vallevel.touristImSign"
    }

    private val mViewModel by lazy { ViewModelProvider(this).get(LiveViewModel::class.java) }
    private val mPersonalViewModel by lazy { ViewModelProvider(this).get(PersonalViewModel::class.java) }
    private val mReadyLiveData = MutableLiveData<LiveDataOnceDeliver<Boolean>>()
    private val mReadyObserver = object : Observer<LiveDataOnceDeliver<Boolean>> {
        override fun onChanged(t: LiveDataOnceDeliver<Boolean>?) {
            // setupNavHost runs only when ifNotHandled yields true; a null event or any other
            // result is ignored.
            t?.takeIf { it.ifNotHandled == true }?.also { setupNavHost() }
        }
    }
    private val mPrefs by lazy {
        SharedPrefs(this)
    }

    /**
     * Both view models' user LiveData share this observer, so whichever one delivers a user
     * re-injects the callbacks and queues a ready event.
     */
    private val mUserInfoObserver = object : Observer<UserBean> {
        override fun onChanged(t: UserBean?) {
            resetHostInjection(t)
            // postValue queues the event instead of setting it at once, so the nav host is built
            // on a later main-thread pass, after injection has finished.
            mReadyLiveData.postValue(LiveDataOnceDeliver(true))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarUtil.darkMode(this, false)

        setContentView(FragmentContainerView(this).apply {
            setBackgroundResource(R.drawable.ic_live_background_default)
            id = R.id.fragment_container
        })

        mReadyLiveData.observe(this, mReadyObserver)

        mViewModel.userInfoLiveData.observe(this, mUserInfoObserver)
        mPersonalViewModel.userLiveData.observe(this, mUserInfoObserver)
        updateUserInfoIfNeeded()
    }

    /**
     * A login reported by CommonUtil selects PersonalViewModel, otherwise LiveViewModel; either
     * result reaches mUserInfoObserver.
     */
    private fun updateUserInfoIfNeeded() {
        val instance = CommonUtil.getInstance()
        if (instance.isLogin) {
            mPersonalViewModel.updateUserInfo()
        } else {
            mViewModel.updateUserInfo()
        }
    }

    private fun saveTouristUserInfo(userInfo: UserBean) {
        val json = GsonUtil.getInstance().toJson(userInfo)
        mPrefs.putString(KEY_TOURIST_INFO, json)
    }

    /**
     * A null user shows an error toast and closes the screen. Otherwise the current callbacks are
     * wrapped so that only getImSign changes.
     */
    private fun resetHostInjection(userInfo: UserBean?) = when (userInfo) {
        null -> {
            ToastUtil.showToast(this@LiveActivity, "用户信息错误")
            finish()
        }
        else -> {
            // unwrap a previously injected wrapper so wrappers don't stack
            var realCallback: HostModuleCallbacks = HostInjection.instance().currentCallbacks
            if (realCallback is HostCallbacksWrapper) {
                realCallback = realCallback.wrapped
            }
            val wrappedCallbacks = object : HostCallbacksWrapper(realCallback) {
                // A null im_sign falls back to the wrapped callbacks' own value.
                override fun getImSign(): String = userInfo.im_sign ?: realCallback.getImSign()
            }
            HostInjection.injectHostModuleCallback(wrappedCallbacks)
        }
    }

    /**
     * Returns the stored tourist only when its identifier equals this device's Android ID; in
     * every other case it returns null, as it does when parsing yields null.
     */
    private fun getTouristUserInfo(): UserBean? {
        val json = mPrefs.getString(KEY_TOURIST_INFO)
        val touristInfo = GsonUtil.getInstance().fromJson(json, UserBean::class.java)
        val androidId = DeviceUtils.getAndroidID()
        return touristInfo?.takeUnless {
            it.identifier != androidId
        }
    }


    private fun setupNavHost() {
        // If the injected host reports an empty imSign, no nav host is created and the screen
        // shows only its background.
        if (HostInjection.instance().imSign.isEmpty()) {
            return
        }
        NavHostFragment.create(
            if (intent.getIntExtra(KEY_LIVE_STATE, LIVE_STATE_LIVING) == LIVE_STATE_LIVING) {
                R.navigation.live_nav_graph
            } else {
                R.navigation.replay_nav_graph
            },
            intent.getBundleExtra(KEY_NAVIGATION_ARGUMENTS)
        ).also {
            // replace swaps out any nav host already in the container, so a second ready event
            // restarts navigation instead of adding another host.
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, it)
                .commit()
        }
    }

    override fun onDestroy() {
        PlayerManager.instance.clear()
        super.onDestroy()
    }

    override fun openSku(product: SaleProduct, liveId: String) {
        // Users who fail checkUserState get no dialog, and neither do sold-out products. The
        // product number serves as both the dialog tag and its argument.
        if (!checkUserState()) {
            return
        }
        if (product.isSoldOut) {
            ToastUtil.showToast(this, R.string.error_text_sold_out)
            return
        }

        val tag = product.number()

        val skuDialogFragment = SkuDialogFragment.newInstance(product.number(), live_id = liveId)
        skuDialogFragment.show(supportFragmentManager, tag)
    }

    override fun checkUserState(): Boolean =
        CommonUtil.getInstance().checkUserState(this)


    override fun showProductDetail(itemNumber: String, liveId: String) {
        IntentUtil.lunchProductDetailFromLive(applicationContext, itemNumber, liveId)
    }

    override fun shareLive(shareInfo: ShareInfo) {
        val list = ArrayList<String>()
        // Only the image URLs from productList are passed on, in their original order.
        shareInfo.productList.forEach { imageUrl: ImageUrl -> list.add(imageUrl.url) }

        // Null share fields become empty strings; the arguments are positional, so their order
        // must match ShareLiveRoomInfo's constructor.
        val shareLiveRoomInfo = ShareLiveRoomInfo(
            shareInfo.headUrl ?: "",
            shareInfo.anchorName ?: "",
            shareInfo.shareLink,
            list,
            shareInfo.count,
            shareInfo.picV ?: "",
            shareInfo.shareDescription,
            shareInfo.title ?: "",
            shareInfo.shareId ?: ""
        )
        ShareLiveRoomFragmentDialog.newInstance(shareLiveRoomInfo)
            .show(supportFragmentManager, "ShareLiveRoomFragmentDialog")
    }

    /**
     * Requires stored user info with user_state 1, an active login and a non-visitor account;
     * failing any of these gives false.
     */
    override fun isNormalUser(): Boolean {
        val userInfo = CommonUtil.getInstance().userInfo
        return userInfo != null && userInfo.user_state == 1 && CommonUtil.getInstance().isLogin && !CommonUtil.getInstance().isVisitor
    }
}
