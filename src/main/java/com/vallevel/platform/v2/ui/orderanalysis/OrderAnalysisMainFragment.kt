/*
 * Shows an order-analysis summary for one year or month: a totals card on top and a list of
 * per-category rows, each opening a detail screen. In onActivityCreated it gets a view model
 * shared with the hosting activity and observes its LiveData streams: the overview, the typed
 * list, the date label, the loading state and error messages. Each emission rewrites the matching
 * views. onStart loads the current period and shows a loading overlay. Swipe-to-refresh and the
 * retry button force a reload for that period, and the date picker loads a chosen one.
 */
package com.vallevel.platform.v2.ui.orderanalysis

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.appbar.AppBarLayout
import com.vallevel.platform.R
import com.vallevel.platform.utils.StatusBarUtil
import com.vallevel.platform.v2.api.OrderAnalysisApi
import com.vallevel.platform.v2.ui.common.AppFragment
import com.vallevel.platform.v2.ui.common.FixedItemsRVAdapter
import com.vallevel.platform.v2.ui.common.LoadingFragment
import com.vallevel.platform.v2.ui.common.SimpleDatePickerFragment
import com.vallevel.platform.v2.ui.common.VH
import com.vallevel.platform.v2.utils.NavHelper

class OrderAnalysisMainFragment : AppFragment() {

    companion object {
        fun newInstance() = OrderAnalysisMainFragment()

        private const val TYPED_ITEM_COUNT = 5
    }

    /**
     * Set only in onActivityCreated. Because it is scoped to requireActivity(), other fragments of
     * the same activity asking for this class get the same instance and its selected period.
     * Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: OrderAnalysisMainViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.order_analysis_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<Button>(R.id.btn_date).setOnClickListener { pickDate() }
        requireView().findViewById<RecyclerView>(R.id.recycler_view)
            .addItemDecoration(object : RecyclerView.ItemDecoration() {})
        // The summary card opens the detail screen with type 1, which is passed unchanged to
        // argsForType.
        requireView().findViewById<ConstraintLayout>(R.id.card_content)
            .setOnClickListener { navToDetail(1) }

        StatusBarUtil.setPaddingSmart(context, requireView().findViewById<AppBarLayout>(R.id.app_bar))
        // Passing no year or month makes getAnalysisOverview use the view model's current period,
        // with forceRefresh set.
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            getAnalysisOverview(true)
        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)


        viewModel = ViewModelProvider(requireActivity()).get(OrderAnalysisMainViewModel::class.java)

        // A null overview leaves the previous texts on screen. Amounts are formatted with two
        // decimals, so 1234.5 shows as "1234.50", using the default locale's decimal separator.
        viewModel.orderOverviewLiveData().observe(viewLifecycleOwner, Observer {
            if (it != null) {
                requireView().findViewById<TextView>(R.id.tv_order_goods_count).text =
                    it.orderCount.toString() //订货数量
                requireView().findViewById<TextView>(R.id.tv_money_count).text =
                    String.format("%.2f", it.orderTotalMoney) //订货款
                requireView().findViewById<TextView>(R.id.tv_discount_count).text =
                    String.format("%.2f", it.orderDiscountMoney) //特惠款

                requireView().findViewById<TextView>(R.id.tv_title).text = it.killSeller
                requireView().findViewById<TextView>(R.id.tv_overview).text = it.title
                requireView().findViewById<TextView>(R.id.tv_title_name).text =
                    it.killTitle
            }
        })

        // Each non-null list builds a new adapter. The click listener is attached right after
        // construction in apply, before any view holder exists, because holders capture the
        // listener when they are created.
        viewModel.typedOverviewListLiveData()
            .observe(viewLifecycleOwner, Observer {
                if (it != null) {
                    requireView().findViewById<RecyclerView>(R.id.recycler_view)
                        .adapter =
                        TypedOverviewAdapter(it).apply {
                            onItemClickListener =
                                object : TypedOverviewAdapter.OnItemClickListener {
                                    override fun onItemClicked(position: Int) {
                                        // Here it is the observed list, not the position. The
                                        // row's title is mapped to a detail type by
                                        // BaseAnalysisViewModel.nameType.
                                        navToDetail(BaseAnalysisViewModel.nameType(it[position].title))
                                    }
                                }
                        }
                }
            })

        // The emitted value is ignored; the label is rebuilt from currentYear and currentMonth. A
        // month of 0 or less yields a year-only label.
        viewModel.dateLabelLiveData().observe(viewLifecycleOwner, Observer {
            val year = viewModel.currentYear()
            val month = viewModel.currentMonth()
            val dateLabel = if (month > 0) {
                "${year}年${month}月"
            } else {
                "${year}年"
            }
            requireView().findViewById<Button>(R.id.btn_date).text = dateLabel
        })

        viewModel.loadingState.observe(viewLifecycleOwner, Observer {
            // The pull spinner shows only while loading and only when no LoadingFragment overlay
            // is visible, so the two indicators never appear together.
            requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing =
                (it == true && !LoadingFragment.hasShowInstance(this@OrderAnalysisMainFragment))
            if (it == false) {
                LoadingFragment.hide(this)
            }

            // The start of a load hides the error area; webserviceError shows it again if
            // the request fails.
            if (it == true) {
                toggleErrorViewVisibility(View.GONE)
            }
        })

        // Any non-null message is treated as a failed request: the error area is shown and the
        // list is emptied.
        viewModel.snackBarMessageLiveData.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                webserviceError(it)
            }
        })

    }

    override fun onStart() {
        super.onStart()
        // onStart runs on every return to the foreground, so the current period is reloaded each
        // time without forcing a refresh, and then the overlay is shown.
        getAnalysisOverview(false)

        LoadingFragment.show(this, -1)
    }

    /**
     * A negative year means "use the current selection". For example, getAnalysisOverview(true)
     * recurses once with currentYear and currentMonth, then reaches the view model call. The month
     * is replaced only when the year is negative.
     */
    private fun getAnalysisOverview(forceRefresh: Boolean, year: Int = -1, month: Int = -1) {
        if (year < 0) {
            getAnalysisOverview(
                forceRefresh,
                viewModel.currentYear(),
                viewModel.currentMonth()
            )
            return
        }
        viewModel.getAnalysisOverview(
            year,
            month,
            forceRefresh
        )
    }

    private fun pickDate() {
        // The picker opens on the current period. Its result is loaded without a forceRefresh
        // argument, so the view model's default applies.
        SimpleDatePickerFragment.newInstance(object : SimpleDatePickerFragment.OnDateSelectedListener {
            override fun onDateSelected(year: Int, month: Int) {
                viewModel.getAnalysisOverview(year, month)
            }
        }, viewModel.currentYear(), viewModel.currentMonth()).show(childFragmentManager, null)
    }

    private fun webserviceError(message: String) {

        toggleErrorViewVisibility(View.VISIBLE)

        // The retry listener is reassigned on each error. It starts a forced reload and hides the
        // error area at once.
        view!!.findViewById<Button>(R.id.btn_refresh).setOnClickListener {
            getAnalysisOverview(true)
            toggleErrorViewVisibility(View.GONE)
        }

        // Replacing the adapter with an empty one clears stale rows left from the last successful
        // load.
        view!!.findViewById<RecyclerView>(R.id.recycler_view).adapter = TypedOverviewAdapter(listOf())
    }

    private fun toggleErrorViewVisibility(visibility: Int) {
        requireView().findViewById<View>(R.id.network_error_area).visibility = visibility
    }

    /**
     * The incoming list is copied into a new mutable list, so later changes inside the adapter do
     * not touch the caller's list.
     */
    class TypedOverviewAdapter(dataList: List<OrderAnalysisApi.TypedOverviewTotal>) :
        FixedItemsRVAdapter<OrderAnalysisApi.TypedOverviewTotal>(dataList.toMutableList()) {

        var onItemClickListener: OnItemClickListener? = null

        interface OnItemClickListener {
            fun onItemClicked(position: Int)
        }

        override fun onCreateItemViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): VH<OrderAnalysisApi.TypedOverviewTotal> {
            return TypedOverviewItemVH(
                parent,
                onItemClickListener
            )
        }
    }

    private class TypedOverviewItemVH(
        parent: ViewGroup,
        onItemClicked: TypedOverviewAdapter.OnItemClickListener?
    ) : VH<OrderAnalysisApi.TypedOverviewTotal>(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.order_overview_item, parent, false)
    ) {

        init {
            onItemClicked?.let {
                // adapterPosition is NO_POSITION while a row is being removed or laid out, and
                // such clicks are dropped.
                itemView.setOnClickListener { adapterPosition.let { if (it != RecyclerView.NO_POSITION) onItemClicked.onItemClicked(it) } }
            }
        }

        private val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
        private val tvDetailDesc1 = itemView.findViewById<TextView>(R.id.tv_detail_line1_desc)
        private val tvDetailText1 = itemView.findViewById<TextView>(R.id.tv_detail_text1)
        private val tvDetailText2 = itemView.findViewById<TextView>(R.id.tv_detail_text2)
        private val tvCount = itemView.findViewById<TextView>(R.id.tv_count)
        private val tvMoneyCount = itemView.findViewById<TextView>(R.id.tv_money_count)

        override fun bindData(data: OrderAnalysisApi.TypedOverviewTotal?) {
            val context = itemView.context

            // The season row reads as one sentence: desc1, then the item name in text1, then this
            // suffix. Every other title clears text2, because a recycled holder may still hold the
            // suffix.
            if (data?.title == "季节分析") {
                tvDetailText2.text = " 的款最受欢迎"
            } else {
                tvDetailText2.text = null
            }

            // Unknown titles and null data get an empty description rather than keeping a recycled
            // value.
            tvDetailDesc1.text = when (data?.title) {
                "品牌分析" -> context.getString(R.string.brand_analysis_content)
                "品类分析" -> context.getString(R.string.type_analysis_content)
                "尺码分析" -> context.getString(R.string.size_analysis_content)
                "性别分析" -> context.getString(R.string.sex_analysis_content)
                "季节分析" -> "在我这，"
                else -> ""
            }
            tvTitle.text = data?.title
            tvDetailText1.text = data?.name
            tvCount.text = data?.orderCount.toString()
            // Null data or a null money value shows as "0.00".
            tvMoneyCount.text = String.format("%.2f", data?.orderMoney ?: 0.0)
        }
    }

    /**
     * Does nothing until an overview has loaded. Otherwise it opens the detail screen for the view
     * model's current year and month with the given type.
     */
    internal fun navToDetail(type: Int) {

        if (viewModel.orderOverviewLiveData().value == null) {
            return
        }

        NavHelper.navToFragmentDestination(
            context, OrderAnalysisDetailFragment::class.java, null,
            OrderAnalysisDetailFragment.argsForType(
                viewModel.currentYear(),
                viewModel.currentMonth(),
                type
            )
        )
    }
}
