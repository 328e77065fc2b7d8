/*
 * Shows the details of a refund-only request for one order number taken from the fragment
 * arguments. Each onStart, and each successful cancel, asks the view model for the refund detail.
 * When the detail arrives, bindData fills the summary and builds a header, product and footer list
 * for ItemDataAdapter, and only then is the refund timeline requested. When a non-empty timeline
 * arrives, the header row is flagged so its apply-time text shows an icon and opens
 * StateTimeLineFragment. viewModel is assigned in onActivityCreated, so anything that uses it must
 * run after that point.
 */
package com.vallevel.platform.v2.ui.order

import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.snackbar.Snackbar
import com.vallevel.library.wigets.LoadingDialog
import com.vallevel.platform.R
import com.vallevel.platform.adapter.main.refund.TimeLineAdapter
import com.vallevel.platform.bean.main.my.refund.TimeLineBean
import com.vallevel.platform.v2.repo.entity.refund.RefundDetail
import com.vallevel.platform.v2.ui.adapter.AdapterViewData
import com.vallevel.platform.v2.ui.common.FixedItemsRVAdapter
import com.vallevel.platform.v2.ui.common.VH
import com.vallevel.platform.v2.ui.refund.StateTimeLineFragment

/**
 * 仅退款详情Fragment
 */
class OnlyRefundDetailFragment : Fragment() {
    /**
     * Set once in onCreate; after that it is never empty, because an empty value throws there.
     */
    private lateinit var orderNumber: String
    private lateinit var viewModel: OnlyRefundDetailViewModel
    private lateinit var loadingDialog: LoadingDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument and an empty string are treated the same, and both throw below, so
        // callers must build the arguments with buildArguments.
        orderNumber = arguments?.getString(KEY_ORDER_NUMBER) ?: ""
        if (orderNumber.isEmpty())
            throw IllegalAccessException("Invalid order number")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.only_refund_detail_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The content stays hidden until the first bindData call makes it visible, so an empty
        // layout never shows before data arrives.
        requireView().findViewById<LinearLayout>(R.id.content).visibility = View.GONE
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
            .setOnRefreshListener {
                // This listener only fires on a user gesture after the view exists, by which time
                // onActivityCreated has assigned viewModel.
                viewModel.getOrderRefundDetail(orderNumber)
            }
        requireView().findViewById<RecyclerView>(R.id.recycler_detail_list)
            .addItemDecoration(ItemSeparator(10f))
        requireView().findViewById<Button>(R.id.btn_cancel_apply)
            .setOnClickListener(CancelApplyClickListener(this))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(OnlyRefundDetailViewModel::class.java)
        // Every detail emission, null included, requests the timeline afterwards. This order
        // matters because the timeline observer needs the adapter that bindData has just created.
        viewModel.orderRefundDetailAsLiveData.observe(viewLifecycleOwner, Observer {
            it?.let {
                bindData(it)
            }
            viewModel.getRefundTimeLine(orderNumber)
        })
        viewModel.cancelEnabledAsLiveData.observe(viewLifecycleOwner, Observer {
            val btnCancel = requireView().findViewById<Button>(R.id.btn_cancel_apply)
            // A null value counts as disabled.
            btnCancel.isEnabled = it == true
        })
        viewModel.snackBarMessageLiveData.observe(viewLifecycleOwner, Observer {
            it?.let {
                // Empty messages are skipped so a cleared value never shows a blank snackbar.
                if (it.isNotEmpty()) {
                    Snackbar.make(requireView(), it, Snackbar.LENGTH_LONG).show()
                }
            }

        })
        viewModel.cancelSucceedAsLiveData.observe(viewLifecycleOwner, Observer {
            if (it == true) {
                // Reloads the detail so the new state is rebound, including whether the cancel
                // button is shown.
                refresh()
            }
        })
        // Created once here and reused by the loading observer below.
        loadingDialog = LoadingDialog(requireContext(), true, null)
        viewModel.loadingState.observe(viewLifecycleOwner, Observer {
            val refreshLayout = requireView().findViewById<SwipeRefreshLayout>(
                R.id.refresh_layout
            )
            // The swipe spinner is stopped on every loading change, whether loading starts or
            // ends, so the dialog is the only progress indicator.
            refreshLayout.isRefreshing = false
            if (it == true) {
                loadingDialog.show()
            } else {
                loadingDialog.dismiss()
            }
        })
        viewModel.timeLineListAsLiveData.observe(viewLifecycleOwner, Observer {
            // With no timeline, hasTimeLine stays false and the apply-time text is not clickable.
            if (it.isNullOrEmpty()) {
                return@Observer
            }
            val rvDetail = requireView().findViewById<RecyclerView>(R.id.recycler_detail_list)
            // Returns if no detail has been bound yet, because then the list has no adapter.
            val adapter = rvDetail.adapter as? ItemDataAdapter ?: return@Observer
            // Index 0 is always the header, because buildRefundDetailDataList adds it first. The
            // flag is set on that shared object, and notifyDataSetChanged rebinds HeadItemVH so it
            // adds the icon and the click handler.
            val header = (adapter.dataList[0] as AdapterViewData).getItemData<DetailHeader>()
            header?.hasTimeLine = true
            adapter.notifyDataSetChanged()
        })
    }

    override fun onStart() {
        super.onStart()
        // The detail is reloaded every time the fragment becomes started, not only the first time.
        refresh()
    }

    private fun refresh() {
        viewModel.getOrderRefundDetail(orderNumber)
    }

    /**
     * Each call builds a new adapter whose header has hasTimeLine set to false. The timeline
     * request made right after this call in the observer sets it again.
     */
    private fun bindData(data: RefundDetail) {
        requireView().findViewById<LinearLayout>(R.id.content).visibility = View.VISIBLE

        requireView().findViewById<TextView>(R.id.tv_goods_count).text =
            String.format("%d件", data.info.count)
        requireView().findViewById<TextView>(R.id.tv_refund_amount).text =
            String.format("￥%.2f", data.info.totalAmount)

        requireView().findViewById<RecyclerView>(R.id.recycler_detail_list).layoutManager =
            LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.recycler_detail_list).adapter =
            ItemDataAdapter(buildRefundDetailDataList(data), this::showTimeLineDetail)

        // The cancel button is shown only when state is 1 and is hidden for every other state.
        if (data.info.state == 1) {
            requireView().findViewById<Button>(R.id.btn_cancel_apply).visibility = View.VISIBLE
        } else {
            requireView().findViewById<Button>(R.id.btn_cancel_apply).visibility = View.GONE
        }

        // These style changes are made only when state is 2, and nothing here resets them for
        // other states, so they stay on these views through later binds.
        if (data.info.state == 2) {
            requireView().findViewById<TextView>(R.id.tv_goods_count_hint).text = "退货数量"
            requireView().findViewById<TextView>(R.id.tv_refund_amount_hint).text = "实退金额"
            requireView().findViewById<TextView>(R.id.tv_goods_count_hint)
                .setTextColor(Color.BLACK)
            requireView().findViewById<TextView>(R.id.tv_refund_amount_hint)
                .setTextColor(Color.BLACK)
            requireView().findViewById<TextView>(R.id.tv_goods_count_hint).setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                13f
            )
            requireView().findViewById<TextView>(R.id.tv_refund_amount_hint).setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                13f
            )

            requireView().findViewById<TextView>(R.id.tv_goods_count).setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                15f
            )
            requireView().findViewById<TextView>(R.id.tv_goods_count).paint.isFakeBoldText = true

            requireView().findViewById<TextView>(R.id.tv_refund_amount).setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                15f
            )
            requireView().findViewById<TextView>(R.id.tv_refund_amount)
                .setTextColor(Color.parseColor("#FFFF0000"))

            // 实退金额情况下，需要将数量居右对齐
            var params =
                requireView().findViewById<TextView>(R.id.tv_goods_count).layoutParams as ConstraintLayout.LayoutParams
            // A bias of 1 pushes the view to the end of its constraint span. The params are
            // assigned back so the layout change is applied.
            params.horizontalBias = 1f
            requireView().findViewById<TextView>(R.id.tv_goods_count).layoutParams = params

            params =
                requireView().findViewById<TextView>(R.id.tv_refund_amount).layoutParams as ConstraintLayout.LayoutParams
            params.horizontalBias = 1f
            requireView().findViewById<TextView>(R.id.tv_refund_amount).layoutParams = params
        }
    }

    private fun showTimeLineDetail() {
        // Uses the latest timeline value. The click that calls this method is only wired after a
        // non-empty timeline has arrived.
        val data = viewModel.timeLineListAsLiveData.value ?: emptyList()
        StateTimeLineFragment.newInstance(data)
            .show(childFragmentManager, null)
    }

    /**
     * The result always has the header first, then one row per product, then the footer last. For
     * example, 2 products give 4 rows with the footer at index 3.
     */
    private fun buildRefundDetailDataList(data: RefundDetail): List<AdapterViewData> {
        val result = ArrayList<AdapterViewData>()
        // Each state node is wrapped so TimeLineAdapter can render it as a TimeLineBean.
        val timeLineData = ArrayList<StateNodeWrapper>().apply {
            data.nodeList.forEach {
                add(StateNodeWrapper(it))
            }
        }
        val header = DetailHeader(
            data.info.stateName, data.info.stateDescribe, timeLineData,
            data.info.rejectReason, data.info.orderNumber, data.info.createTime,
            data.info.reason
        )
        result.add(ItemDataWrapper(ItemDataWrapper.TYPE_HEADER, header))
        // product list
        data.productList.forEach {
            result.add(ItemDataWrapper(ItemDataWrapper.TYPE_PRODUCT, it))
        }
        val footer = DetailFooter(
            data.info.productAmount.toString(),
            data.info.expressAmount,
            data.info.dfAmount
        )
        result.add(ItemDataWrapper(ItemDataWrapper.TYPE_FOOTER, footer))
        return result
    }

    /**
     * 详情数据封装，为了增加type字段，以便在rv中区分不同的ViewType。
     */
    data class ItemDataWrapper(val type: Int, val data: Any) : AdapterViewData(type, data) {
        companion object {
            const val TYPE_HEADER = 1
            const val TYPE_PRODUCT = 2
            const val TYPE_FOOTER = 3
        }
    }

    /**
     * 时间轴数据封装
     */
    private class StateNodeWrapper(private val node: RefundDetail.StateNode) : TimeLineBean() {
        override fun getState(): Int {
            return node.state
        }

        override fun getStateName(): String {
            return node.description
        }

        override fun getText_describe(): String {
            return node.description
        }

        override fun getDate(): String {
            return "" // 仅退款页面不显示时间
        }
    }

    /**
     * hasTimeLine is the only mutable field. The timeline observer sets it on the header already
     * held by the adapter, and HeadItemVH reads it when binding.
     */
    private data class DetailHeader(
        val stateName: String,
        val stateRemark: String,
        val stateLineData: List<StateNodeWrapper>,
        val rejectReason: String?,
        val number: String,
        val applyTime: String,
        val refundRemark: String,
        var hasTimeLine: Boolean = false
    )

    /**
     * The fees stay as strings and are parsed only when the footer is bound.
     */
    private data class DetailFooter(
        val amount: String,
        val expressFee: String,
        val otherFee: String
    )

    private class HeadItemVH(parent: ViewGroup, private val onTimeLineClicked: () -> Unit) :
        VH<AdapterViewData>(
            LayoutInflater.from(parent.context).inflate(
                R.layout.only_refund_top_item,
                parent,
                false
            )
        ) {

        private val tvState = itemView.findViewById<TextView>(R.id.tv_state)
        private val tvStateRemark = itemView.findViewById<TextView>(R.id.tv_remark)
        private val rvTimeLine = itemView.findViewById<RecyclerView>(R.id.recycler_time_line)
        private val rejectArea = itemView.findViewById<View>(R.id.reject_area)
        private val tvRejectReason = itemView.findViewById<TextView>(R.id.tv_reject_reason)
        private val tvNumber = itemView.findViewById<TextView>(R.id.tv_number)
        private val tvApplyTime = itemView.findViewById<TextView>(R.id.tv_apply_time)
        private val tvRefundRemark = itemView.findViewById<TextView>(R.id.tv_refund_remark)

        override fun bindData(data: AdapterViewData?) {
            // If there is no data, or no header is extracted from it, binding stops and the views
            // keep whatever they showed before.
            val header = data?.getItemData<DetailHeader>() ?: return
            tvState.text = header.stateName
            tvStateRemark.text = header.stateRemark
            // A null or empty reason hides the whole reject area.
            if (!header.rejectReason.isNullOrEmpty()) {
                rejectArea.visibility = View.VISIBLE
                tvRejectReason.text = "驳回原因：${header.rejectReason}"
            } else {
                rejectArea.visibility = View.GONE
            }
            // A new horizontal layout manager and adapter are created on every bind, so a recycled
            // holder never shows stale timeline nodes.
            rvTimeLine.layoutManager =
                LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            rvTimeLine.adapter = TimeLineAdapter(header.stateLineData)

            tvNumber.text = header.number
            tvApplyTime.text = header.applyTime
            tvRefundRemark.text = header.refundRemark

            // Both branches set the click listener and the icon, because the holder may be
            // recycled from a bind with the other flag value. The icon is drawn in the right-hand
            // slot, and 0 removes it.
            val drawableStart = if (header.hasTimeLine) {
                tvApplyTime.setOnClickListener {
                    onTimeLineClicked()
                }
                R.drawable.ic_question_18dp
            } else {
                tvApplyTime.setOnClickListener(null)
                0
            }
            tvApplyTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableStart, 0)
        }
    }

    private class BottomItemVH(parent: ViewGroup) :
        VH<AdapterViewData>(
            LayoutInflater.from(parent.context).inflate(
                R.layout.only_refund_bottom_item,
                parent,
                false
            )
        ) {
        private val tvGoodsAmount = itemView.findViewById<TextView>(R.id.tv_goods_amount)
        private val tvExpressAmount = itemView.findViewById<TextView>(R.id.tv_express_amount)
        private val tvDfAmount = itemView.findViewById<TextView>(R.id.tv_df_amount)
        private val tvDfAmountHint = itemView.findViewById<TextView>(R.id.tv_df_amount_hint)
        private val tvExpressAmountHint =
            itemView.findViewById<TextView>(R.id.tv_express_amount_hint)

        override fun bindData(data: AdapterViewData?) {
            // Unparsable strings become 0.0. For example, "abc" hides its row, while "8" shows
            // "￥8.00".
            val footerData = data?.getItemData<DetailFooter>() ?: return
            val expressFee = parseDouble(footerData.expressFee)
            val otherFee = parseDouble(footerData.otherFee)
            val amount = parseDouble(footerData.amount)
            tvGoodsAmount.text = formatMoney(amount)
            // A fee of zero or less hides both the amount and its hint, and likewise for the other
            // fee below.
            if (expressFee > 0) {
                tvExpressAmount.visibility = View.VISIBLE
                tvExpressAmountHint.visibility = View.VISIBLE
                tvExpressAmount.text = formatMoney(expressFee)
            } else {
                tvExpressAmount.visibility = View.GONE
                tvExpressAmountHint.visibility = View.GONE
            }
            if (otherFee > 0) {
                tvDfAmount.visibility = View.VISIBLE
                tvDfAmountHint.visibility = View.VISIBLE
                tvDfAmount.text = formatMoney(otherFee)
            } else {
                tvDfAmount.visibility = View.GONE
                tvDfAmountHint.visibility = View.GONE
            }
        }

        /**
         * Any exception during conversion gives 0.0, so bad data hides a fee row instead of
         * crashing the bind.
         */
        private fun parseDouble(number: String): Double {
            return try {
                number.toDouble()
            } catch (e: Exception) {
                0.0
            }
        }

        /**
         * Rounds to two decimals, for example 3.456 becomes "￥3.46".
         */
        private fun formatMoney(money: Double): String {
            return String.format("￥%.2f", money)
        }

    }

    private class ItemDataAdapter(
        val dataList: List<AdapterViewData>,
        private val onTimeLineClicked: () -> Unit
    ) :
        FixedItemsRVAdapter<AdapterViewData>(dataList.toMutableList(), false) {
        override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): VH<AdapterViewData> {
            return when (viewType) {
                ItemDataWrapper.TYPE_HEADER -> HeadItemVH(parent, onTimeLineClicked)
                ItemDataWrapper.TYPE_PRODUCT -> RefundProductItemVH(parent)
                ItemDataWrapper.TYPE_FOOTER -> BottomItemVH(parent)
                else -> RefundProductItemVH(parent)
            }
        }

        override fun itemViewType(position: Int): Int {
            return dataList[position].itemViewType
        }

    }

    private class ItemSeparator(private val sizeInDp: Float) : RecyclerView.ItemDecoration() {
        /**
         * A value of -1 means not computed yet. The pixel size is worked out on the first call,
         * when display metrics can be read from a view.
         */
        private var size = -1

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            if (size < 0) {
                // Converts dp to pixels and truncates. For example, 10dp at density 2.0 gives
                // 20px, and at density 1.5 gives 15px.
                size = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, sizeInDp,
                    view.resources.displayMetrics
                ).toInt()
            }
            // Only the bottom offset is set, and it applies to every row, including the last one.
            outRect.bottom = size
        }
    }

    companion object {

        /**
         * The key under which buildArguments stores the order number and onCreate reads it back.
         */
        private const val KEY_ORDER_NUMBER = "com.vallevel:orderNumber"

        /**
         * 按照约定构建参数包
         */
        fun buildArguments(orderNumber: String): Bundle {
            // Arguments made any other way lack this key, and onCreate then throws.
            return Bundle().apply {
                putString(KEY_ORDER_NUMBER, orderNumber)
            }
        }
    }

}
