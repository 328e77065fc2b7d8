/*
 * Shows a bottom-sheet dialog where the user picks quantities of a product's SKUs, grouped by
 * color, and then returns the updated product through a listener. The product arrives as a
 * Parcelable argument, which onCreate reads. onViewCreated builds one ReturnSkuFragment page per
 * color entry, seeds the view model with each color's starting selected count, and links the tabs
 * to the pages. The view model's per-tab counts drive badge drawables kept in a SparseArray keyed
 * by tab position, and its total drives the footer label. The confirm button recomputes the total
 * from the product's SKU lists before calling back.
 */
package com.vallevel.platform.v2.ui.returnrefund.sku

import android.os.Bundle
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.apkfuns.logutils.LogUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.tabs.TabLayoutMediator
import com.vallevel.platform.R
import com.vallevel.platform.bean.main.my.exchange.ReturnProductBean
import com.vallevel.platform.bean.main.my.exchange.ReturnSkuBean
import com.vallevel.platform.utils.FlexibleToast
import com.vallevel.platform.utils.GlideUtil
import com.vallevel.platform.v2.ui.returnrefund.viewmodel.ReturnProductViewModel
import com.vallevel.platform.widgets.dialog.DialogWindowHelper

class ReturnProductSkuFragment : DialogFragment() {

    /**
     * Scoped to this dialog through ViewModelProviders.of(this), so the tab and total counts it
     * holds belong to this fragment's ViewModelStore.
     */
    private val mViewModel: ReturnProductViewModel by lazy {
        ViewModelProviders.of(this).get(ReturnProductViewModel::class.java)
    }

    /**
     * Set by the caller. It is invoked only from the confirm button, when at least one item is
     * selected, and receives the same product object whose totalCount was just written.
     */
    var mOnReturnSkuProductCallBackListener: OnReturnSkuProductCallBackListener? = null

    interface OnReturnSkuProductCallBackListener {
        fun onCallBack(returnProduct: ReturnProductBean)
    }

    companion object {

        /**
         * Puts the product in the arguments Bundle so the system can restore it when it recreates
         * the fragment.
         */
        fun newInstance(returnProduct: ReturnProductBean): ReturnProductSkuFragment {
            val args = Bundle()
            args.putParcelable(
                RETURN_PRODUCT_DATA,
                returnProduct
            )
            val fragment = ReturnProductSkuFragment()
            fragment.arguments = args
            return fragment
        }

        private const val RETURN_PRODUCT_DATA = "com.vallevel.platform.return_product_data"
    }

    private var returnProduct: ReturnProductBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read here so the field is set before onViewCreated, which dereferences it with !! when
        // building the pages.
        returnProduct = arguments!!.getParcelable(
            RETURN_PRODUCT_DATA
        )
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart, after the dialog has been created, to size its window as a full-width
        // sheet at the bottom. The height is four fifths of the screen, with the division
        // happening first: a 2000 px screen gives 2000 / 5 * 4 = 1600 px.
        DialogWindowHelper.initWindows(
            dialog!!.window,
            Gravity.BOTTOM,
            LinearLayout.LayoutParams.MATCH_PARENT,
            ScreenUtils.getScreenHeight() / 5 * 4
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(
            R.layout.fragment_return_sku_dialog_layout,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        GlideUtil.loadRectImage(
            requireContext(),
            returnProduct?.product_img_url,
            requireView().findViewById<ImageView>(R.id.iv_item_refund_logo),
            ConvertUtils.dp2px(80f)
        )

        requireView().findViewById<TextView>(R.id.tv_item_product_itemnumber)
            .text = returnProduct?.product_itemnumber

        requireView().findViewById<TextView>(R.id.tv_item_product_name)?.text =
            returnProduct?.product_name ?: null


        requireView().findViewById<ImageView>(R.id.ivReturnSkuClose).setOnClickListener {
            dismiss()
        }


        val mFragment = mutableListOf<ReturnSkuFragment>()
        val titleList = mutableListOf<String>()

        // Called before the loop that registers exactly one count per color index.
        mViewModel.cleanTabCountData()

        // index is both the page position in mFragment and the tab position used as the badge key,
        // because both lists are appended in the same order.
        var index = 0
        returnProduct!!.color_list.forEach { color ->
            titleList.add(color.product_color)
            mFragment.add(
                ReturnSkuFragment.newInstance(
                    arrayListOf<ReturnSkuBean>().apply {
                        // The page receives a new ArrayList holding the same ReturnSkuBean objects
                        // as this color's sku_list.
                        color.sku_list.forEach {
                            add(it)
                        }
                    },
                    index
                )
            )

            // Starting badge value for this color is the sum of selectedCount over its SKUs. For
            // example, counts 1, 0 and 2 give 3.
            var tabCount = 0
            color.sku_list.forEach {
                tabCount += it.selectedCount
            }

            LogUtils.d(
                "$index" + "  count: $tabCount "
            )


            mViewModel.createTabSkuCountData(index, tabCount)
            index++
        }

        val adapter = ReturnViewPagerAdapter(
            this,
            mFragment
        )

        requireView().findViewById<ViewPager2>(R.id.vp2Return).adapter = adapter


        // Retains every color page off screen instead of recreating pages as the user swipes.
        requireView().findViewById<ViewPager2>(R.id.vp2Return).offscreenPageLimit = mFragment.size
        // Set up the TabLayout with the ViewPager2
        TabLayoutMediator(
            requireView().findViewById(R.id.tabLayoutReturn),
            requireView().findViewById<ViewPager2>(R.id.vp2Return)
        ) { tab, position ->
            tab.text = titleList[position]

            // A badge is created for each tab when the mediator attaches. It is stored by position
            // so mReturnCountObserver can update it later, and it starts hidden.
            val badge: BadgeDrawable = tab.orCreateBadge

            tabQBadgeViewSparry.put(
                position,
                badge
            )

            badge.isVisible = false
        }.attach()


        // The footer shows zero until the total LiveData emits.
        requireView().findViewById<TextView>(R.id.tv_dialog_total_count).text = String.format("总计：%s件", 0.toString())



        // Each ReturnCountTab emission updates the badge stored at its position.
        mViewModel.getReturnTabCountLiveData().observe(this, mReturnCountObserver)

        mViewModel.getReturnSkuTotalLiveData().observe(this, Observer {
            requireView().findViewById<TextView>(R.id.tv_dialog_total_count).text = String.format("总计：%s件", it.toString())
        })

        requireView().findViewById<Button>(R.id.btnReturnConfirm).setOnClickListener {


            // The total is summed from the product's own SKU objects rather than taken from the
            // view model's total LiveData.
            var totalCount = 0
            returnProduct!!.color_list.forEach { itColor ->
                itColor.sku_list.forEach { itSku ->
                    totalCount += itSku.selectedCount
                }
            }

            // With zero selected, a prompt toast appears and the dialog stays open. Otherwise
            // totalCount is stored on the product, the listener gets the product, the dialog
            // closes and a toast is shown.
            if (totalCount > 0) {
                returnProduct!!.totalCount = totalCount
                mOnReturnSkuProductCallBackListener?.onCallBack(returnProduct!!)
                LogUtils.d(returnProduct)
                dismiss()
                FlexibleToast.showCustomToast(
                    requireContext(),
                    "添加成功"
                )
            } else {
                FlexibleToast.showCustomToast(
                    requireContext(),
                    "请先选择数量之后再加入换货清单"
                )
            }

        }

        // Requested last, after the badges and both observers exist, so any counts it publishes
        // find a badge for each position.
        mViewModel.getAllTabSkuCount()
    }

    /**
     * Filled by the TabLayoutMediator callback. Positions that have no badge yet are skipped by
     * the observer's null-safe calls.
     */
    private val tabQBadgeViewSparry: SparseArray<BadgeDrawable> = SparseArray()


    private val mReturnCountObserver = object : Observer<ReturnProductViewModel.ReturnCountTab> {
        override fun onChanged(t: ReturnProductViewModel.ReturnCountTab) {

            // The badge shows only for positive counts. A count of 0 hides it, while 2 shows it
            // with the number 2; passing true restarts the visibility change.
            tabQBadgeViewSparry.get(t.position)?.setVisible(t.tabCount > 0, true)
            tabQBadgeViewSparry.get(t.position)?.let {
                it.number = t.tabCount
            }

            tabQBadgeViewSparry.get(t.position)?.let {
                it.backgroundColor =
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.tk_base_color
                    )
            }

            tabQBadgeViewSparry.get(t.position)?.let {
                it.badgeTextColor =
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.white
                    )
            }

            println("刷新气泡数量  position ${t.position} : ${t.tabCount}")
        }
    }

    /**
     * Returns the prebuilt page instances by position instead of constructing new ones, and the
     * item count equals the number of colors.
     */
    private class ReturnViewPagerAdapter(fragment: Fragment, private val mSkuFragment: MutableList<ReturnSkuFragment>) :
        FragmentStateAdapter(fragment) {

        override fun getItemCount(): Int = mSkuFragment.size


        override fun createFragment(position: Int): Fragment {
            return mSkuFragment[position]
        }
    }
}
