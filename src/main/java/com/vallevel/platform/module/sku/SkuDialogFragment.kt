/*
 * Shows a product's purchase options in a bottom dialog, with one SkuProductFragment per purchase
 * mode and tabs to switch between them. Arguments from newInstance are read in initViews, getData
 * asks the presenter for basic info, and loadBasicInfo builds the tabs and child fragments from
 * the reply. Whether the dialog appears is controlled by isShowDialog: show, showT and onImageOpen
 * set it, and onStart hides the dialog unless it was set, then clears it. Unless isSameProduct is
 * true, dismiss only hides the window, so the retained instance and its children stay ready for
 * showT. A SkuCloseEvent on the RxBus removes the fragment outright.
 */
package com.vallevel.platform.module.sku

import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.apkfuns.logutils.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.google.android.material.tabs.TabLayout
import com.vallevel.platform.R
import com.vallevel.platform.module.base.BaseDialogFragment
import com.vallevel.platform.module.sku.bean.SkuProductBasicBean
import com.vallevel.platform.module.sku.event.SkuCloseEvent
import com.vallevel.platform.module.sku.presenter.SkuPresenterImpl
import com.vallevel.platform.utils.PreferencesUtils
import com.vallevel.platform.widgets.dialog.DialogWindowHelper
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_sku.*

/**
 * 商品弹窗
 */
@Suppress("DEPRECATED_IDENTITY_EQUALS")
class SkuDialogFragment :
        BaseDialogFragment<SkuContract.Presenter>(),
        SkuContract.View,
        SkuProductFragment.OnImageViewWatchListener {

    // Set by the host; onImageOpen forwards to it, and if it is null image requests are silently
    // ignored.
    var onSkuDialogOpenImageListener: OnSkuDialogOpenImageListener? = null

    /**
     * 网络加载正常,显示规格
     */
    private val skuProductFragmentList = ArrayList<SkuProductFragment>()

    // Decides what dismiss does: true really dismisses, false only hides the dialog window so it
    // can be reopened with showT.
    private var isSameProduct = false

    // Mirrors the stored SKU_OUT_FLAG preference, so the out-of-stock guide dialog appears only
    // while that preference is still false.
    private var isOutStockFlag = false


    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the instance and its fields, above all
        // skuProductFragmentList, survive activity recreation; loadBasicInfo's isBuilt check
        // depends on that list persisting.
        retainInstance = true
        super.onCreate(savedInstanceState)
    }

    /**
     * 商品货号
     */
    private var itemNumber = ""

    // Passed unchanged to every child SkuProductFragment.
    private var liveId = ""

    /**
     * 当前选中的Tab
     */
    private var mCurItemPosition = 0


    override fun createPresenter(): SkuContract.Presenter = SkuPresenterImpl(this)

    override fun attachLayoutRes(): Int {
        return R.layout.fragment_sku
    }

    override fun initViews() {
        // Arguments are required here; the fragment must be created through newInstance or this
        // throws.
        itemNumber = arguments!!.getString(PRODUCT_ITEM_NUMBER, "")
        isSameProduct = arguments!!.getBoolean(PRODUCT_IS_SAME_PRODUCT, false)
        // Requested starting tab; loadBasicInfo resets it to 0 if it exceeds the number of
        // fragments built.
        mCurItemPosition = arguments!!.getInt(PRODUCT_CURRENT_POSITION, 0)
        liveId = arguments!!.getString(PRODUCT_LIVE_ID, "") ?: ""
        isOutStockFlag = PreferencesUtils.getBoolean(requireContext(), SKU_OUT_FLAG)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Log.d(TAG, "sku dialog onViewCreated")
        super.onViewCreated(view, savedInstanceState)
        // Clearing first ensures only this listener reacts, even if onViewCreated runs again on
        // the retained instance.
        tabLayout.clearOnTabSelectedListeners()
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Tabs and fragments are added in the same order, so tab position i maps to list
                // index i; tabs with no matching fragment are ignored.
                if (skuProductFragmentList.size > 0) {
                    if (tab != null && tab.position < skuProductFragmentList.size) {
                        showHideFragment(skuProductFragmentList[tab.position])
                    }
                }
                LogUtils.d(tab?.position)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
        })
        // Removal uses commitAllowingStateLoss so the event still closes the dialog after state
        // has been saved; the subscription is released in onDestroyView.
        mPresenter.registerRxBus(SkuCloseEvent::class.java, Consumer {
            Log.d(TAG, "SkuCloseEvent $itemNumber")
            fragmentManager?.beginTransaction()?.let {
                it.remove(this@SkuDialogFragment)?.commitAllowingStateLoss()
            }
        })
    }

    // Set by each explicit show so that exactly one following onStart keeps the dialog visible;
    // any other restart finds it false and hides the dialog.
    private var isShowDialog = false

    override fun getData() {
        // The reply arrives through loadBasicInfo, or loadBasicError on failure.
        mPresenter.getSkuProductBasicInfo(itemNumber)
    }

    override fun refreshView(savedInstanceState: Bundle?) {
    }

    override fun showContent() {
        super.showContent()
        multipleStatusView.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.transparent))
    }

    // Left empty, so a failed request leaves the dialog without content.
    override fun loadBasicError() {
    }

    override fun loadBasicInfo(skuProductBasicBean: SkuProductBasicBean) {
        // Any exception while building tabs or fragments is only logged, and the dialog stays as
        // it is.
        try {
            // If the fragments are already built, from a retained instance or a repeated response,
            // they are kept and only the tabs and the frame background are set up again.
            val isBuilt = skuProductFragmentList.size > 0
            skuProductBasicBean.let {
                val isCustomFlag = it.is_custom
                val isCommonCustomFlag = skuProductBasicBean.is_common_custom
                val isBrandCustomFlag = skuProductBasicBean.is_brand_custom
                // Tabs are rebuilt on every response so repeated calls do not stack duplicates,
                // while fragments are built only once.
                tabLayout.removeAllTabs()
                // The first tab's label depends on activity_type: 2, 4 and 6 each have their own
                // label, and any other value gets the default label.
                when (skuProductBasicBean.activity.activity_type) {
                    2 -> tabLayout.addTab(tabLayout.newTab().setText("订货会"))
                    4 -> tabLayout.addTab(tabLayout.newTab().setText("预售"))
                    6 -> tabLayout.addTab(tabLayout.newTab().setText("预售团批"))
                    else -> tabLayout.addTab(tabLayout.newTab().setText("现货"))
                }
                // The standard fragment, mode 0, is always list index 0 and the only one with an
                // out-of-stock listener.
                if (!isBuilt) {
                val skuProductCommonFragment = SkuProductFragment.newInstance(itemNumber, 0, isSameProduct, liveId, skuProductBasicBean.getStationedUseId(), skuProductBasicBean.isDistribute())
                skuProductCommonFragment.onImageViewWatchListener = this
                skuProductCommonFragment.setOnDialogDismissListener(object : OnDialogDismissListener {
                    override fun onDialogDismiss() {
                        dismiss()
                    }
                })
                skuProductCommonFragment.setSkuOutStockListener(object : SkuOutStockListener {
                    override fun skuOutStock() {
                        // The flag is flipped and persisted before the guide is shown, so later
                        // out-of-stock reports in this or a new instance skip it.
                        if (!isOutStockFlag) {
                            isOutStockFlag = !isOutStockFlag
                            PreferencesUtils.putBoolean(requireContext(), SKU_OUT_FLAG, true)
                            val skuNewbieGuideDialog = SkuNewbieGuideDialog.newInstance()
                            skuNewbieGuideDialog.show(childFragmentManager, "com.vallevel.platform.module.sku.SkuNewbieGuideDialog")
                        }
                    }
                })
                skuProductFragmentList.add(skuProductCommonFragment)
                }
                // Example: is_custom 1, is_common_custom 0, is_brand_custom 1 gives tabs [first,
                // 品牌定制] and fragments with modes 0 and 2 at indexes 0 and 1. With is_custom not 1
                // the tab bar is hidden and only the standard fragment exists.
                if (isCustomFlag == 1) {//根据是否定制加载tabLayout和fragment
                    tabLayout.visibility = View.VISIBLE
                    if (isCommonCustomFlag == 1) {
                        tabLayout.addTab(tabLayout.newTab().setText("普通定制"))
                        if (!isBuilt) {
                        val skuProductNormalFragment = SkuProductFragment.newInstance(itemNumber, 1, isSameProduct, liveId, skuProductBasicBean.getStationedUseId(), skuProductBasicBean.isDistribute())
                        skuProductFragmentList.add(skuProductNormalFragment)
                        skuProductNormalFragment.onImageViewWatchListener = this
                        skuProductNormalFragment.setOnDialogDismissListener(object : OnDialogDismissListener {
                            override fun onDialogDismiss() {
                                dismiss()
                            }
                        })
                        }
                    }
                    if (isBrandCustomFlag == 1) {
                        tabLayout.addTab(tabLayout.newTab().setText("品牌定制"))
                        if (!isBuilt) {
                        val skuProductBrandFragment = SkuProductFragment.newInstance(itemNumber, 2, isSameProduct, liveId, skuProductBasicBean.getStationedUseId(), skuProductBasicBean.isDistribute())
                        skuProductBrandFragment.onImageViewWatchListener = this
                        skuProductFragmentList.add(skuProductBrandFragment)
                        skuProductBrandFragment.setOnDialogDismissListener(object : OnDialogDismissListener {
                            override fun onDialogDismiss() {
                                dismiss()
                            }
                        })
                        }
                    }
                } else {
                    tabLayout.visibility = View.GONE
                }
                // Example: newInstance(item, 2) with only two fragments gives 2 >= 2, so the
                // position falls back to 0.
                if (mCurItemPosition >= skuProductFragmentList.size) {
                    mCurItemPosition = 0
                }
                tabLayout.getTabAt(mCurItemPosition)?.select()

                if (!isBuilt) {
                    // Runs only on the first build, with a copy of the list and the chosen
                    // position as the one shown first.
                    loadMultipleRootFragment(com.totopi.platform.R.id.frame, mCurItemPosition, skuProductFragmentList.toList())
                }


                // A single fragment, with no tab bar, gets the drawable background; several get
                // plain white under the tabs.
                if (skuProductFragmentList.size == 1) {
                    frame.setBackgroundResource(R.drawable.tk_sku_dialog_bg_normal)
                } else {
                    frame.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.white))
                }
            }
        } catch (e: Exception) {
            LogUtils.e(e)
        }
    }


    // The flag is set before super.show so that the resulting onStart does not hide the dialog
    // again.
    override fun show(manager: FragmentManager, tag: String?) {
        isShowDialog = true
        super.show(manager, tag)
    }

    fun showT() {
        showT(0)
    }

    // Reshows the hidden dialog without rebuilding it; an out-of-range position keeps the current
    // tab, e.g. showT(2) with one fragment only shows the dialog.
    fun showT(position: Int) {
        if (position < skuProductFragmentList.size) {
            mCurItemPosition = position
            tabLayout.getTabAt(mCurItemPosition)?.select()
            showHideFragment(skuProductFragmentList[mCurItemPosition])
        }
        isShowDialog = true
        dialog?.show()
    }

    // In the non-same-product case the flag is also cleared, so a later onStart keeps the dialog
    // hidden until showT is called.
    override fun dismiss() {
        if (isSameProduct) {//当前是在相同商品层
            super.dismiss()
        } else {
            isShowDialog = false
            dialog?.hide()
        }

    }

    override fun onDestroyView() {
        Log.d(TAG, "sku dialog onDestroyView :$itemNumber")
        // Matches the registerRxBus call in onViewCreated, so a recreated view registers afresh.
        mPresenter.unregisterRxBus()
        super.onDestroyView()
    }

    /**
     * 关闭浮层
     */
    interface OnDialogDismissListener {
        fun onDialogDismiss()
    }

    override fun onImageOpen() {
        onSkuDialogOpenImageListener?.openImageWatcher()
        // Lets the dialog stay visible when onStart runs again after the host returns from the
        // image viewer.
        isShowDialog = true
        Log.d(TAG, "sku dialog onImageOpen")
    }

    interface OnSkuDialogOpenImageListener {
        fun openImageWatcher()
    }

    override fun onStart() {
        super.onStart()
        // Hides the dialog on any restart not preceded by an explicit show, e.g. when the activity
        // comes back to the foreground after dismiss only hid it.
        if (!isShowDialog) {
            dismiss()
        }
        isShowDialog = false
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.let { dialog ->
            dialog.setOnKeyListener(object : DialogInterface.OnKeyListener {
                // Every key event is reported as handled, so only the back key has an effect, and
                // it goes through this class's dismiss rather than the default cancel.
                override fun onKey(di: DialogInterface?, i: Int, event: KeyEvent): Boolean {
                    //监听返回键
                    if (i == KeyEvent.KEYCODE_BACK) {
                        this@SkuDialogFragment.dismiss()
                    }
                    Log.d(TAG, "sku dialog setOnKeyListener :" + event.action + "   keyCode:" + i + " ")
                    return true
                }
            })
        }
        dialog?.setOnDismissListener {
        }
        // The window is passed Gravity.BOTTOM, full width and 80% of the screen height; this runs
        // on each onStart.
        DialogWindowHelper.initWindows(dialog?.window, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, (ScreenUtils.getScreenHeight() * 0.8).toInt())

    }

    companion object {

        const val TAG = "SkuDialogFragment_TAG"

        /**
         * Argument keys written by newInstance and read back in initViews.
         */
        const val PRODUCT_ITEM_NUMBER = "product_item_number"
        const val PRODUCT_IS_SAME_PRODUCT = "product_IS_SAME_PRODUCT"
        const val PRODUCT_CURRENT_POSITION = "product_current_position"
        const val PRODUCT_LIVE_ID = "product_live_id"


        /**
         * 出现规格无货弹窗标识
         */
        const val SKU_OUT_FLAG = "com.vallevel.platform.module.sku.sku_out_flag"

        /**
         * Each shorter overload fills the remaining arguments with defaults and calls the
         * four-argument builder.
         */
        fun newInstance(itemNumber: String): SkuDialogFragment {
            return newInstance(itemNumber, false, 0)
        }

        fun newInstance(itemNumber: String, isSameProduct: Boolean): SkuDialogFragment {
            return newInstance(itemNumber, isSameProduct, 0)
        }

        fun newInstance(itemNumber: String, curItemPosition: Int): SkuDialogFragment {
            return newInstance(itemNumber, false, curItemPosition)
        }

        /**
         * The single builder: it stores all four values as arguments, including an empty live id
         * by default.
         */
        fun newInstance(itemNumber: String, isSameProduct: Boolean = false, curItemPosition: Int = 0, live_id: String = ""): SkuDialogFragment {
            val args = Bundle()
            args.putString(PRODUCT_ITEM_NUMBER, itemNumber)
            args.putBoolean(PRODUCT_IS_SAME_PRODUCT, isSameProduct)
            args.putInt(PRODUCT_CURRENT_POSITION, curItemPosition)
            args.putString(PRODUCT_LIVE_ID, live_id)
            val fragment = SkuDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
