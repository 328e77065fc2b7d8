/*
 * Shows a vertically paged list of product videos, starting with the video passed in the launching
 * intent and then filled from presenter results. The pager layout manager reports page changes:
 * each release stops all videos, and each new selection calls playVideo. playVideo records that
 * page's cover-video view, attaches the mobile-data confirmation dialog and posts a delayed
 * runnable that taps the view's start button unless the activity is paused. Item buttons open a
 * cached SKU dialog, toggle collection, download the video or open the product page. The mute
 * choice is saved in Hawk and applied to both the adapter and the global video manager.
 */
package com.vallevel.platform.module.main.video.view

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialog
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat

import com.apkfuns.logutils.LogUtils
import com.orhanobut.hawk.Hawk
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.NetworkUtils
import com.vallevel.platform.R
import com.vallevel.platform.bean.main.video.VideoBean
import com.vallevel.platform.module.base.BaseListActivity
import com.vallevel.platform.module.main.video.HomeVideoDetailContract
import com.vallevel.platform.module.main.video.adapter.HomeVideoDetailAdapter
import com.vallevel.platform.module.main.video.adapter.OnViewPagerListener
import com.vallevel.platform.module.main.video.adapter.VideoPagerLinearManager
import com.vallevel.platform.module.main.video.presenter.HomeVideoDetailPresenterImpl
import com.vallevel.platform.module.sku.SkuDialogFragment
import com.vallevel.platform.utils.AntiShakeUtils
import com.vallevel.platform.utils.CommonUtil
import com.vallevel.platform.utils.IntentUtil
import com.vallevel.platform.widgets.video.SampleCoverVideo
import com.vallevel.ui.dialog.TKCommonDialog
import com.vallevel.ui.dialog.TKDialogInterface

import kotlinx.android.synthetic.main.tk_activity_home_video_detail.*

import java.lang.ref.WeakReference

class HomeVideoDetailActivity : BaseListActivity<VideoBean, HomeVideoDetailContract.Presenter>(), HomeVideoDetailContract.View {


    /**
     * Set by onResume and onPause; runnable2 checks it so a delayed auto-start that fires after
     * pausing does nothing.
     */
    private var isPause: Boolean = false
    /**
     * Becomes true once the user confirms playback in the mobile-data dialog, after which
     * showWifiDialog starts videos directly for the rest of this activity.
     */
    var isPlay: Boolean = false
    private var mVideoBean: VideoBean? = null
    /**
     * Sent with every getData and getMoreData request together with the seed video's item number.
     */
    private var category_id: String = "0"
    private lateinit var mVideoPagerLinearManager: VideoPagerLinearManager
    private lateinit var mHomeVideoDetailAdapter: HomeVideoDetailAdapter
    /**
     * Backing list handed to the adapter; loadDataList treats a size of exactly one as meaning
     * only the seed video is shown so far.
     */
    private val mDataList = mutableListOf<VideoBean>()

    /**
     * Cover-video view of the selected page, set by playVideo and used by runnable2, the dialog's
     * confirm button and onPause.
     */
    private var mSampleCoverVideo: SampleCoverVideo? = null

    /**
     * SKU dialogs in creation order, so the buy handler can drop the oldest one.
     */
    private val mSkuDialogFragmentList = mutableListOf<SkuDialogFragment>()

    override fun createPresenter(): HomeVideoDetailContract.Presenter {
        return HomeVideoDetailPresenterImpl(this)
    }


    override fun initViews() {

        // Both extras must be present, as lunch provides; the non-null cast and the String
        // assignment throw if either is missing.
        mVideoBean = intent.getSerializableExtra("mVideoBean") as VideoBean

        category_id = intent.getStringExtra("category_id")

        // The seed video appears at once as page 0, before any network result arrives.
        mVideoBean?.let {
            mDataList.add(it)
        }
        btnBack.setOnClickListener {
            finish()
        }
        mVideoPagerLinearManager = VideoPagerLinearManager(this)
        recyclerVideoDetail.layoutManager = mVideoPagerLinearManager
        mHomeVideoDetailAdapter = HomeVideoDetailAdapter(mDataList)
        // Saved mute flag, false when nothing is stored; it is applied to the toggle and the
        // adapter before binding, so the first page is created in the right mute state.
        val product_video_mute = Hawk.get(PRODUCT_VIDEO_MUTE, false)
        btnMute.isChecked = product_video_mute!!
        mHomeVideoDetailAdapter.needMute = btnMute.isChecked
        mHomeVideoDetailAdapter.bindToRecyclerView(recyclerVideoDetail)
        mVideoPagerLinearManager.setOnViewPagerListener(object : OnViewPagerListener {
            override fun onInitComplete() {
                LogUtils.d("onInitComplete")

            }

            override fun onPageRelease(isNext: Boolean, position: Int) {
                // Stops every video, not only the released page's, so only the newly selected page
                // can play.
                GSYVideoManager.releaseAllVideos()
            }

            override fun onPageSelected(position: Int, isBottom: Boolean) {
                mHomeVideoDetailAdapter.notifyDataSetChanged()
                // Skips the page already selected; at start selectedPosition is 0, so selecting
                // page 0 does not call playVideo, and loadDataList starts that page instead.
                if (selectedPosition != position) {
                    playVideo(position,true)
                }
            }
        })

        mHomeVideoDetailAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = mDataList[position]
            //防抖
            if (AntiShakeUtils.isInvalidClick(view)) {
                // Clicks that AntiShakeUtils reports as too close together are ignored.
                return@setOnItemChildClickListener
            }
            when (view.id) {
                R.id.tvVideoDetailBuy -> {

                    if (!CommonUtil.getInstance().checkUserState(this)) return@setOnItemChildClickListener

                    val productItemNumber = item.product_itemnumber

                    // Dialogs are tagged by product item number, so tapping the same product again
                    // reshows the existing fragment through showT instead of creating another.
                    var fragment = supportFragmentManager.findFragmentByTag(productItemNumber)
                    if (fragment != null) {
                        (fragment as SkuDialogFragment).showT()
                    } else {
                        fragment = SkuDialogFragment.newInstance(productItemNumber)
                        fragment.show(supportFragmentManager, productItemNumber)
                        mSkuDialogFragmentList.add(fragment)
                        // Creating a fourth dialog removes the oldest from the fragment manager
                        // and the list; for example, tapping products A, B, C and D leaves B, C
                        // and D.
                        if (mSkuDialogFragmentList.size > 3) {
                            val ft = supportFragmentManager.beginTransaction()
                            ft.remove(mSkuDialogFragmentList[0])
                            ft.commit()
                            mSkuDialogFragmentList.removeAt(0)
                        }
                    }
                }
                R.id.tvVideoDetailColl -> {
                    if (!CommonUtil.getInstance().checkLogin(this)) return@setOnItemChildClickListener

                    // The button is switched before the presenter call is made, so the label and
                    // icon change immediately whatever the request's outcome.
                    if (item.is_collect == 1) {
                        val drawable = ContextCompat.getDrawable(this, R.drawable.tk_video_detail_collection_btn_normal)
                        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                        if (view is TextView) {
                            view.setCompoundDrawables(null, drawable, null, null)
                            view.text = "收藏"
                        }
                        mPresenter.unCollectionProduct(item.product_itemnumber)
                    } else {
                        val drawable = ContextCompat.getDrawable(this, R.drawable.tk_video_detail_collection_btn_selected)
                        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                        if (view is TextView) {
                            view.setCompoundDrawables(null, drawable, null, null)
                            view.text = "已收藏"
                        }
                        mPresenter.collectionProduct(item.product_itemnumber)
                    }
                    // 1 - is_collect turns 1 into 0 and 0 into 1 locally, so the next tap sends
                    // the opposite request without reloading the item.
                    item.is_collect = 1 - item.is_collect
                }
                R.id.tvVideoDetailDownload -> {
                    // The overlay stays visible until downloadSuccess hides it;
                    // loadDownloadProgress updates its bar in the meantime.
                    rlDownloadView.visibility = View.VISIBLE
                    mPresenter.downloadFile(item.product_vedio_url)
                }
                R.id.tvVideoDetailProductName -> {
                    IntentUtil.lunchProductDetail(this, item.product_itemnumber)
                }

            }
        }

        btnMute.setOnClickListener {
            // isChecked already reflects this click; saving it makes later launches start with the
            // same choice, and the global manager applies it to the video playing now.
            Hawk.put(PRODUCT_VIDEO_MUTE, btnMute.isChecked)
            val checked = btnMute.isChecked
            mHomeVideoDetailAdapter.needMute = checked
            val instance = GSYVideoManager.instance()
            instance.setNeedMute(checked)

        }

        smartRefresh.setOnLoadMoreListener {
            mVideoBean?.let {
                // Each page request uses the seed video's item number and category, not the last
                // loaded item.
                mPresenter.getMoreData(it.product_itemnumber, category_id)
            }
        }
    }


    override fun getData() {
        mVideoBean?.let {
            // Counts a view for the seed video, then requests the initial list, which arrives in
            // loadDataList.
            mPresenter.addUpdateVideoCount(it.product_itemnumber)
            mPresenter.getData(it.product_itemnumber, category_id)
        }
    }

    override fun onResume() {
        super.onResume()
        isPause = false
        GSYVideoManager.onResume()
    }

    override fun onPause() {
        isPause = true
        // Dropping queued callbacks stops a pending auto-start from firing after the activity is
        // paused.
        mMessageHandler.removeCallbacksAndMessages(null)
        GSYVideoManager.onPause()
        mSampleCoverVideo?.release()
        super.onPause()
    }

    override fun onDestroy() {
        GSYVideoManager.releaseAllVideos()
        super.onDestroy()
    }


    private var mMessageHandler = MessageHandler(this)

    /**
     * Holds the activity only through a WeakReference, so queued messages do not keep a finished
     * activity reachable.
     */
    private class MessageHandler internal constructor(mFragment: HomeVideoDetailActivity) : Handler() {
        private val mFragment: WeakReference<HomeVideoDetailActivity> = WeakReference(mFragment)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            mFragment.get()?.apply {


            }
        }

    }


    /**
     * Mobile-data warning dialog, built on first need and reused for later pages.
     */
    var builder: TKCommonDialog? = null

    /**
     * recyclerView
     * 自动播放第一条
     */
    private var selectedPosition: Int = 0
    /**
     * Resets the selected view's UI state, then performs a click on its start button, the same
     * path a user tap takes. It is skipped while paused.
     */
    private var runnable2: Runnable = object : Runnable {
        override fun run() {
            LogUtils.d("run video")
            if (!isPause) {
                LogUtils.d("run video2222222")
                mSampleCoverVideo?.apply {
                    initUIState()
                }
                mSampleCoverVideo?.apply {
                    startButton?.apply {
                        performClick()
                    }
                }
            }
        }
    }

    /**
     * 播放指定位置的视频
     */
    private fun playVideo(position: Int, isAddCount: Boolean) {
        selectedPosition = position
        // When no SampleCoverVideo is found, the safe cast leaves mSampleCoverVideo null, and the
        // null-safe calls below and in runnable2 do nothing.
        mSampleCoverVideo = mHomeVideoDetailAdapter.getViewByPosition(position, com.totopi.platform.R.id.coverVideo) as? SampleCoverVideo
        mSampleCoverVideo?.setOnShowWifiDialogListener(object : SampleCoverVideo.OnShowWifiDialogListener {
                override fun showWifiDialog() {
                    // If a network is available and mobile-data playback has not been confirmed
                    // yet, the dialog is shown instead of starting the video; otherwise playback
                    // starts directly.
                    if (NetworkUtils.isAvailable(this@HomeVideoDetailActivity) && !isPlay) {
                        if (builder == null) {
                            builder = TKCommonDialog.Builder(this@HomeVideoDetailActivity)
                                    .setTitle("提示")
                                    .setContent(resources.getString(R.string.tips_not_wifi))
                                    .setPositionButton(resources.getString(R.string.tips_not_wifi_cancel), object : TKDialogInterface.OnClickListener {
                                        override fun onClick(dialog: AppCompatDialog, which: Int) {
                                            dialog.dismiss()
                                        }
                                    })
                                    .setNegativeButton(resources.getString(R.string.tips_not_wifi_confirm), object : TKDialogInterface.OnClickListener {
                                        override fun onClick(dialog: AppCompatDialog, which: Int) {
                                            dialog.dismiss()
                                            // Setting isPlay means later pages start without
                                            // asking again.
                                            isPlay = true
                                            mSampleCoverVideo?.startPlayLogic()
                                        }
                                    })
                                    .create()
                        }

                        builder?.apply {
                            // The shared dialog may still be visible from an earlier request, so
                            // it is shown only when hidden.
                            if (!this.isShowing) {
                                this.show()
                            }
                        }
                        return
                    }
                    mSampleCoverVideo?.startPlayLogic()
                }
            })
        // Auto-start runs HANDER_TIME milliseconds later through runnable2, which checks isPause
        // again at that moment.
        mMessageHandler.postDelayed(runnable2, HomeVideoDetailActivity.HANDER_TIME)
        if (isAddCount) {
            // Swiped pages count a view here; getData already counted the seed, so loadDataList
            // passes false when it starts page 0.
            mPresenter.addUpdateVideoCount(mHomeVideoDetailAdapter.getItem(position)!!.product_itemnumber)
        }
    }

    /**
     * 暂停指定位置的视频
     */
    private fun release(position: Int) {
        (mHomeVideoDetailAdapter.getViewByPosition(position, com.totopi.platform.R.id.coverVideo) as? SampleCoverVideo)?.apply {
            onVideoPause()
        }
    }


    override fun loadDataList(dataList: MutableList<VideoBean>) {
        super.loadDataList(dataList)
        // When only the seed is shown, the first result is taken to be the same video. Only its
        // is_collect is copied to the seed, it is dropped, and the rest is appended, so the seed's
        // page is not rebuilt. For example, [seed'] plus X and Y gives [seed, X, Y], with seed's
        // flag taken from seed'. Otherwise the list is replaced.
        if (mDataList.size == 1) {
            if (dataList.size > 0) {
                mDataList[0].apply {
                    is_collect = dataList[0].is_collect
                }
                dataList.removeAt(0)

                (mHomeVideoDetailAdapter.getViewByPosition(0, R.id.tvVideoDetailColl) as TextView).apply {
                    if (mDataList[0].is_collect == 1) {
                        this.text = "已收藏"
                        val drawable = ContextCompat.getDrawable(this@HomeVideoDetailActivity, R.drawable.tk_video_detail_collection_btn_selected)
                        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                        this.setCompoundDrawables(null, drawable, null, null)
                    } else {
                        this.text = "收藏"
                        val drawable = ContextCompat.getDrawable(this@HomeVideoDetailActivity, R.drawable.tk_video_detail_collection_btn_normal)
                        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                        this.setCompoundDrawables(null, drawable, null, null)
                    }
                    requestLayout()
                }
            }
            mHomeVideoDetailAdapter.addData(dataList)

        } else {
            mDataList.clear()
            mDataList.addAll(dataList)
            mHomeVideoDetailAdapter.setNewData(mDataList)
        }
        // Page 0 starts automatically only when NetworkUtils does not report a 4G connection.
        if (!NetworkUtils.is4G(this)){
            playVideo(0,false)
        }
    }

    override fun loadMoreDataList(dataList: MutableList<VideoBean>) {
        super.loadMoreDataList(dataList)
        // Further pages are appended after the current ones; the first-page seed handling does not
        // apply here.
        mHomeVideoDetailAdapter.addData(dataList)
    }

    override fun loadDownloadProgress(progress: Int) {
        downloadProgressbar.progress = progress

        // Shows the raw progress value followed by a percent sign, e.g. 42 becomes "42 %".
        tvProgressValues.text = "${progress} %"
    }

    override fun downloadSuccess() {
        rlDownloadView.visibility = View.GONE
    }

    override fun attachLayoutRes(): Int {
        return R.layout.tk_activity_home_video_detail
    }

    companion object {
        /**
         * Hawk key under which the mute toggle's checked state is saved.
         */
        const val PRODUCT_VIDEO_MUTE = "product_video_mute"
        /**
         * Delay in milliseconds before runnable2 taps the start button.
         */
        const val HANDER_TIME = 100L
        /**
         * Puts the two extras that initViews requires, then starts this activity with a
         * shared-element transition named "tkVideoThumb", so the given thumbnail animates into the
         * target view that has that transition name.
         */
        fun lunch(context: Activity, mImgView: ImageView, mVideoBean: VideoBean, categoryId: String) {
            val intent = Intent()
            intent.setClass(context, HomeVideoDetailActivity::class.java)
            intent.putExtra("mVideoBean", mVideoBean)
            intent.putExtra("category_id", categoryId)
            val compat = ActivityOptionsCompat.makeSceneTransitionAnimation(context, mImgView, "tkVideoThumb")
            context.startActivity(intent, compat.toBundle())
        }
    }
}
