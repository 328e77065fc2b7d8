/*
 * Shows a bottom dialog listing the products picked for a return, with swipe-to-delete, a
 * clear-all action, a selected count and a Next button. All data comes from the
 * RefundApplyViewModel scoped to the parent fragment, so the dialog and its parent share one list.
 * onResume asks the view model to load the list, and returnProductListLiveData refills the
 * adapter. returnSelectLiveData drives the count and the Next button. User actions (delete, clear,
 * item tap, Next) only call view model methods and wait for the LiveData to update the view.
 */
package com.vallevel.platform.v2.ui.returnrefund.sku

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallevel.platform.R
import com.vallevel.platform.adapter.DividerLine
import com.vallevel.platform.bean.main.my.exchange.ReturnProductBean
import com.vallevel.platform.utils.GlideUtil
import com.vallevel.platform.v2.ui.returnrefund.viewmodel.RefundApplyViewModel
import com.vallevel.platform.widgets.dialog.DialogWindowHelper
import com.vallevel.ui.dialog.TKCommonDialog
import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.SwipeRecyclerView

class ReturnSelectProductFragment : DialogFragment() {

    /**
     * Requires a parent fragment that is a ViewModelStoreOwner; otherwise the `!!` or the cast
     * throws on first access.
     */
    private val viewModel: RefundApplyViewModel by lazy {
        ViewModelProvider(parentFragment!! as ViewModelStoreOwner).get(RefundApplyViewModel::class.java)
    }
    private lateinit var mSkuReturnProductAdapter: SkuReturnProductAdapter

    /**
     * The same list instance is handed to the adapter and indexed by adapter position in the click
     * handlers, so it must mirror the adapter's contents.
     */
    private var dataList: MutableList<ReturnProductBean> = mutableListOf()

    private val mItemDecoration =
            DividerLine.getDefaultLine()

    /**
     * 针对右侧每个Item有删除功能
     */
    private val mySwipeMenuCreator = SwipeMenuCreator { _, swipeRightMenu, _ ->
        if (mSkuReturnProductAdapter.data.size > 0) {
            val height = ViewGroup.LayoutParams.MATCH_PARENT
            val width = ConvertUtils.dp2px(60f)

            swipeRightMenu.addMenuItem(
                SwipeMenuItem(requireContext())
                    .setBackground(R.drawable.selector_red)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(height)
            )
        }
    }

    // 右侧删除菜单点击后确认删除
    private val mMenuItemClickListener = OnItemMenuClickListener { menuBridge, adapterPosition ->
        menuBridge.closeMenu()

        when (menuBridge.direction) {
            // The removal runs from the negative button, which carries the confirm label; the
            // positive button only carries the cancel label.
            SwipeRecyclerView.RIGHT_DIRECTION -> {
                val ctx = requireContext()
                TKCommonDialog.Builder(ctx)
                    .setContent("您确定要删除该商品?")
                    .setNegativeButton("确定"){ _, _ ->
                        viewModel.removeReturnProduct(dataList[adapterPosition])
                    }
                    .setPositiveText("取消")
                    .create().show()
            }
        }
    }

    companion object {

        /**
         * The argument key must match the one read in getOrderNumber.
         */
        fun newInstance(orderNumber: String): ReturnSelectProductFragment {
            val args = Bundle()
            args.putString("com.dorletec:orderNumber", orderNumber)
            val fragment = ReturnSelectProductFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private fun getOrderNumber(): String {
        // Falls back to an empty string when no arguments or no order number were set.
        return arguments?.getString("com.dorletec:orderNumber") ?: ""
    }

    override fun onStart() {
        super.onStart()
        // The height divides before multiplying. For a 2001 px screen, 2001 / 5 = 400, then 400 *
        // 4 = 1600 px.
        DialogWindowHelper.initWindows(dialog!!.window, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight() / 5 * 4)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.tk_fragment_return_dialog_product_select_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.ivReturnSkuClose).setOnClickListener { dismiss() }

        // Must run before the swipe creator is set, because the creator reads this lateinit field.
        mSkuReturnProductAdapter = SkuReturnProductAdapter(dataList)
        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerReturnProduct).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerReturnProduct).addItemDecoration(mItemDecoration)

        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerReturnProduct).setSwipeMenuCreator(mySwipeMenuCreator);
        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerReturnProduct).setOnItemMenuClickListener(mMenuItemClickListener);

        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerReturnProduct).adapter = mSkuReturnProductAdapter
        // 默认值
        doTotalCountInfo(0)
        requireView().findViewById<TextView>(R.id.tvCleanAllProduct).setOnClickListener {
            viewModel.cleanAllProductInfo()
        }
        requireView().findViewById<Button>(R.id.btnNext).setOnClickListener {
            viewModel.getConfirmData()
        }

        // Inside run, `this` is the lifecycle owner, which is why the item click names the
        // fragment explicitly. Observers bound to viewLifecycleOwner are dropped with the view, so
        // a recreated view does not stack them.
        viewLifecycleOwner.run {
            viewModel.returnProductListLiveData.observe(viewLifecycleOwner) {
                dataList.clear()
                dataList.addAll(it)
                mSkuReturnProductAdapter.setNewData(dataList)

                // Removing first keeps at most one decoration attached across repeated emissions,
                // including the one added during setup. It is re-added only when there are rows.
                requireView().findViewById<SwipeRecyclerView>(R.id.recyclerReturnProduct).removeItemDecoration(mItemDecoration)
                if (!dataList.isNullOrEmpty())
                    requireView().findViewById<SwipeRecyclerView>(R.id.recyclerReturnProduct).addItemDecoration(mItemDecoration)

                val emptyView = LayoutInflater.from(requireContext()).inflate(R.layout.tk_empty_return_product_select, null, false)
                mSkuReturnProductAdapter.emptyView = emptyView

            }

            mSkuReturnProductAdapter.setOnItemClickListener { adapter, view, position ->
                System.out.println("ReturnSelectProductFragment adapter ClickListener")
                // Passes the product item number of the tapped row together with the order number
                // from the arguments.
                this@ReturnSelectProductFragment.viewModel.getReturnProductDetail(orderNumber = getOrderNumber(), itemnumber = dataList[position].product_itemnumber)
            }


            viewModel.returnSelectLiveData.observe(viewLifecycleOwner, Observer { doTotalCountInfo(it) })

        }

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the list reloads each time the dialog comes back to the
        // foreground.
        viewModel.openReturnProductInfo()
    }

    // 底部总数统计
    private fun doTotalCountInfo(it: Int) {

        // Any count above zero enables Next. Zero or a negative value disables it and greys out
        // the count.
        requireView().findViewById<Button>(R.id.btnNext).isEnabled = it > 0
        val tvColor = if (it > 0) {
            R.color.primaryTextColor
        } else {
            R.color.textColorSecondary
        }

        requireView().findViewById<TextView>(R.id.tvReturnProductCount).setTextColor(resources.getColor(tvColor))
        requireView().findViewById<TextView>(R.id.tvReturnProductCount).text = "$it"
    }

    private class SkuReturnProductAdapter(data: List<ReturnProductBean>) : BaseQuickAdapter<ReturnProductBean, BaseViewHolder>(R.layout.tk_recycle_return_dialog_product_select_layout, data) {
        override fun convert(helper: BaseViewHolder, item: ReturnProductBean?) {
            helper.setText(com.totopi.platform.R.id.tvProductItemNumber, item?.product_itemnumber)
                .setText(com.vallevel.ui.R.id.tvProductName, item?.product_name)
                .setText(R.id.tvTotalCount, mContext.getString(R.string.tk_return_dialog_select_count,(item?.totalCount).toString()))

            // Loads the thumbnail with a 60 dp corner or size parameter converted to pixels.
            GlideUtil.loadRectImage(
                    mContext,
                    item?.product_img_url,
                    helper.getView(R.id.ivThumb),
                    ConvertUtils.dp2px(60F))

        }

    }
}
