/*
 * Shows the order-analysis detail for one analysis type: a count list with two sort buttons, a
 * chart drawn by a local HTML page in a WebView, and, for type 1 only, an overview of totals. Data
 * comes from an activity-scoped OrderAnalysisDetailViewModel whose per-type LiveData feeds
 * dataChanged, which rebuilds the list, resets the sort buttons and hands the rows to
 * loadChartData. Chart calls are sent to the page as javascript: URLs, and pendingJsMethod
 * together with mChartPageReady holds back a call that arrives before the page has finished
 * loading. The view model is only assigned in onActivityCreated, after onViewCreated, so
 * view-setup code touches it only inside callbacks. onResume then asks for data on every resume.
 */
package com.vallevel.platform.v2.ui.orderanalysis

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.tabs.TabLayout
import com.vallevel.platform.R
import com.vallevel.platform.utils.gson.GsonUtil
import com.vallevel.platform.v2.api.OrderAnalysisApi
import com.vallevel.platform.v2.ui.common.AppFragment
import com.vallevel.platform.v2.ui.common.EmptyVH
import com.vallevel.platform.v2.ui.common.FixedItemsRVAdapter
import com.vallevel.platform.v2.ui.common.SimpleOnTabSelectedListener
import com.vallevel.platform.v2.ui.common.VH
import com.vallevel.platform.widgets.WebViewHelper

class AnalysisDetailTabFragment : AppFragment() {

    /**
     * Assigned in onActivityCreated from the activity's ViewModelProviders scope, so every tab
     * fragment of that activity shares one instance and addresses its own data by type; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: OrderAnalysisDetailViewModel
    /**
     * Analysis type from the arguments; type 1 alone shows the overview area, its fixed titles and
     * the order totals.
     */
    private var type = 1
    /**
     * Latest javascript: URL built by loadChartData while the chart page was not ready; each new
     * call overwrites it, so only the most recent chart request runs once onPageFinished fires.
     */
    private var pendingJsMethod: String? = null
    /**
     * Sort direction toggles, flipped on each tap of their button; dataChanged resets the icons
     * but not these flags.
     */
    private var sortByGoodsCountUp = false
    private var sortByMoneyCountUp = false

    companion object {
        private val TAG = AnalysisDetailTabFragment::class.java.simpleName

        private const val KEY_TYPE = "com.vallevel.platform:type"

        private const val CHART_URL = "file:///android_asset/html/analysis/chart.html"

        fun newInstance(type: Int): AnalysisDetailTabFragment {
            val fragment = AnalysisDetailTabFragment()
            val argument = Bundle()
            argument.putInt(KEY_TYPE, type)
            fragment.arguments = argument
            return fragment
        }
    }

    /**
     * forceRefresh is false from onResume and true from a pull-to-refresh or an invalid-data
     * signal.
     */
    private fun loadData(forceRefresh: Boolean = false) {
        viewModel.getAnalysisTypedDetail(type, forceRefresh)
    }

    /**
     * Reloads with force only for an explicit true; false and null are ignored.
     */
    private val dataInvalidObserver = object : Observer<Boolean> {
        override fun onChanged(dataInvalid: Boolean?) {
            if (dataInvalid == true) {
                loadData(true)
            }
        }
    }

    private val typedDetailDataObserver: Observer<OrderAnalysisApi.AnalysisTypedDetail> =
        object : Observer<OrderAnalysisApi.AnalysisTypedDetail> {
            override fun onChanged(data: OrderAnalysisApi.AnalysisTypedDetail?) {
                dataChanged(data)
            }
        }

    /**
     * A null loading value counts as not refreshing; requireView means this must only fire while
     * the view exists, and onDestroyView removes it.
     */
    private val loadingStateObserver: Observer<Boolean> = object : Observer<Boolean> {
        override fun onChanged(loading: Boolean?) {
            val refreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
            refreshLayout.isRefreshing = loading ?: false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to 1 only when there are no arguments; a bundle without the key gives
        // getInt's default of 0.
        type = arguments?.getInt(KEY_TYPE) ?: 1
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.ordder_analysis_tab_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
            .setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    loadData(true)
                }
            })
        setupWebView(requireView().findViewById(R.id.web_view))
        requireView().findViewById<ConstraintLayout>(R.id.overview_area).visibility =
                (if (type == 1) View.VISIBLE else View.GONE)
        requireView().findViewById<RecyclerView>(R.id.rv_count_list).layoutManager =
                (LinearLayoutManager(context))
        requireView().findViewById<TabLayout>(R.id.tabs)
            .addOnTabSelectedListener(object : SimpleOnTabSelectedListener() {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // Stores the tab per type in the view model so it survives view recreation,
                    // then redraws from the cached LiveData value; no value yet gives an empty
                    // list and the empty area.
                    viewModel.setSelectedChartIndex(type, tab?.position ?: 0)
                    loadChartData(viewModel.getAnalysisTypedDetailLiveData(type).value?.allTypeTotal
                            ?: emptyList())
                }
            })
        if (type == 1) {
            requireView().findViewById<TextView>(R.id.tv_title).text = "订货概览表"
            requireView().findViewById<TextView>(R.id.tv_overview).text = "订货概览"
        } else {
            requireView().findViewById<TextView>(R.id.tv_title).text =
                    BaseAnalysisViewModel.typeName(type)
        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // activity!! throws if the fragment is not attached.
        viewModel = ViewModelProviders.of(activity!!).get(OrderAnalysisDetailViewModel::class.java)
        viewModel.getAnalysisTypedDetailLiveData(type).observe(this, typedDetailDataObserver)
        viewModel.getDataStateLiveData().observe(this, dataInvalidObserver)
        viewModel.loadingState.observe(this, loadingStateObserver)
        // Index 0 is already the default tab, so only another saved index is restored; the 50 ms
        // post lets the TabLayout lay out first, and select() fires onTabSelected, which redraws
        // the chart for that tab.
        if (viewModel.getSelectedChartIndex(type) != 0) {
            requireView().findViewById<TabLayout>(R.id.tabs).postDelayed(object : Runnable {
                override fun run() {
                    requireView().findViewById<TabLayout>(R.id.tabs)
                        .getTabAt(viewModel.getSelectedChartIndex(type))?.select()
                }

            }, 50)
        }
    }

    override fun onResume() {
        super.onResume()
        loadData()
        Log.d(TAG, "Fragment[$type] resumed, current state[${lifecycle.currentState.name}]")

    }

    /**
     * Appends the instance hash so logs from several tab fragments alive at once can be told
     * apart.
     */
    override fun getLogTag(): String {
        return super.getLogTag() + "@${hashCode()}"
    }


    /**
     * Null data is ignored; otherwise the list gets a fresh adapter over data.allTypeTotal, so any
     * earlier sort order is dropped.
     */
    private fun dataChanged(data: OrderAnalysisApi.AnalysisTypedDetail?) {
        if (data == null) {
            return
        }
        Log.d(TAG, "Data refreshed[" + GsonUtil.getInstance().toJson(data))
        requireView().findViewById<RecyclerView>(R.id.rv_count_list).adapter =
                (CountItemAdapter(data.allTypeTotal))
        requireView().findViewById<RecyclerView>(R.id.rv_count_list).adapter?.notifyDataSetChanged()
        // hasOnClickListeners stops each refresh from attaching the listener again.
        if (!requireView().findViewById<TextView>(R.id.btn_goods_count).hasOnClickListeners()) {
            requireView().findViewById<TextView>(R.id.btn_goods_count)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        sortByGoodsCount()
                    }
                })
        }
        if (!requireView().findViewById<TextView>(R.id.btn_money_count).hasOnClickListeners()) {
            requireView().findViewById<TextView>(R.id.btn_money_count)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        sortByMoneyCount()
                    }
                })
        }
        resetSortDrawableToDefault()

        loadChartData(data.allTypeTotal)

        // Totals are formatted with two decimals, e.g. 1234.5 shows as "1234.50".
        if (type == 1) {
            requireView().findViewById<TextView>(R.id.tv_order_goods_count).text =
                    (data.overviewTotal.orderCount.toString())
            requireView().findViewById<TextView>(R.id.tv_money_count).text =
                    String.format("%.2f", data.overviewTotal.orderTotalMoney)
            requireView().findViewById<TextView>(R.id.tv_discount_count).text =
                    String.format("%.2f", data.overviewTotal.orderDiscountMoney)
        }
    }

    /**
     * Draws the chart for the current tab, or shows the empty area and returns when there are no
     * rows, leaving any earlier pending call in place.
     */
    private fun loadChartData(chartData: List<OrderAnalysisApi.AllTypeTotal>) {
        //数据为空不显示图表
        if (chartData.isEmpty()) {
            requireView().findViewById<View>(R.id.empty_area).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.empty_area).setBackgroundColor(Color.WHITE)
            return
        } else {
            requireView().findViewById<View>(R.id.empty_area).visibility = View.GONE
        }
        Log.d(mTag, "loadChartData")
        val jsonParam: String?
        if (requireView().findViewById<TabLayout>(R.id.tabs).selectedTabPosition == 0) {
            jsonParam = viewModel.buildLineChartDataJson(chartData)
            Log.d(TAG, "Line params[$jsonParam]")
            pendingJsMethod = "javascript:getChartLineCommon($jsonParam)"
        } else {
            jsonParam = viewModel.buildPieChartDataJson(chartData)
            Log.d(TAG, "Pie params[$jsonParam]")
            pendingJsMethod = "javascript:getChartPieCommon($jsonParam)"
        }
        // When the page is ready the call runs at once and is cleared; otherwise it waits in
        // pendingJsMethod for onPageFinished.
        if (mChartPageReady) {
            requireView().findViewById<WebView>(R.id.web_view).loadUrl(pendingJsMethod)
            pendingJsMethod = null
        }

    }

    /**
     * Detaches the three observers, which call requireView, before the view goes away.
     */
    override fun onDestroyView() {
        viewModel.getAnalysisTypedDetailLiveData(type).removeObserver(typedDetailDataObserver)
        viewModel.getDataStateLiveData().removeObserver(dataInvalidObserver)
        viewModel.loadingState.removeObserver(loadingStateObserver)
        super.onDestroyView()
    }

    /**
     * False from each page start until onPageFinished, so chart calls made during a load are
     * queued rather than sent to a page that is not ready.
     */
    private var mChartPageReady = false

    private fun setupWebView(wv: WebView) {
        WebViewHelper.initWebViewSetting(wv)
        wv.webViewClient = object : WebViewClient() {

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                mChartPageReady = false
            }

            // Marks the page ready and runs and clears any call queued while it was loading.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                mChartPageReady = true
                if (pendingJsMethod != null) {
                    view?.loadUrl(pendingJsMethod)
                }
                pendingJsMethod = null
            }
        }
        // Called from onViewCreated, so each new view reloads the chart page and starts again as
        // not ready.
        requireView().findViewById<WebView>(R.id.web_view).loadUrl(CHART_URL)

    }

    /**
     * Puts both sort buttons back to the neutral icon and grey text, so only the button just
     * tapped is highlighted.
     */
    private fun resetSortDrawableToDefault() {
        setSortDrawable(requireView().findViewById(R.id.btn_goods_count), R.drawable.ic_sort_normal_18dp)
        setSortDrawable(requireView().findViewById(R.id.btn_money_count), R.drawable.ic_sort_normal_18dp)
        requireView().findViewById<TextView>(R.id.btn_goods_count)
            .setTextColor(Color.parseColor("#666666"))
        requireView().findViewById<TextView>(R.id.btn_money_count)
            .setTextColor(Color.parseColor("#666666"))
    }

    private fun setSortDrawable(textView: TextView, sortDrawable: Int) {
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, sortDrawable, 0)
    }

    /**
     * Sorts a copy of the cached rows by orderCount and shows it through a new adapter; the
     * LiveData list and the chart keep their order. The flag is flipped first: false sorts
     * ascending (o1 - o2) and true sorts descending. With counts 3, 1, 2, the first tap sets the
     * flag to true and shows 3, 2, 1, and the next tap shows 1, 2, 3.
     */
    private fun sortByGoodsCount() {
        val dataList = getCurrentDataList()
        resetSortDrawableToDefault()
        sortByGoodsCountUp = !sortByGoodsCountUp
        setSortDrawable(
            requireView().findViewById(R.id.btn_goods_count),
            if (sortByGoodsCountUp) R.drawable.ic_sort_down_18dp else R.drawable.ic_sort_up_18dp
        )
        requireView().findViewById<TextView>(R.id.btn_goods_count)
            .setTextColor(Color.parseColor("#FF6900"))
        dataList.sortWith(object : Comparator<OrderAnalysisApi.AllTypeTotal> {
            override fun compare(
                o1: OrderAnalysisApi.AllTypeTotal,
                o2: OrderAnalysisApi.AllTypeTotal
            ): Int {
                return if (!sortByGoodsCountUp) {
                    o1.orderCount - o2.orderCount
                } else {
                    o2.orderCount - o1.orderCount
                }
            }

        })
        requireView().findViewById<RecyclerView>(R.id.rv_count_list).adapter =
                CountItemAdapter(dataList)
    }

    /**
     * Same flow as sortByGoodsCount but on orderMoney, compared explicitly: equal values give 0,
     * true sorts descending and false ascending. With 5.0 and 9.5, the first tap sets the flag to
     * true and shows 9.5 then 5.0.
     */
    private fun sortByMoneyCount() {
        val dataList = getCurrentDataList()
        resetSortDrawableToDefault()
        sortByMoneyCountUp = !sortByMoneyCountUp
        setSortDrawable(
            requireView().findViewById(R.id.btn_money_count),
            if (sortByMoneyCountUp) R.drawable.ic_sort_down_18dp else R.drawable.ic_sort_up_18dp
        )
        requireView().findViewById<TextView>(R.id.btn_money_count)
            .setTextColor(Color.parseColor("#FF6900"))
        dataList.sortWith(object : Comparator<OrderAnalysisApi.AllTypeTotal> {
            override fun compare(
                o1: OrderAnalysisApi.AllTypeTotal,
                o2: OrderAnalysisApi.AllTypeTotal
            ): Int {

                if (o1.orderMoney == o2.orderMoney) {
                    return 0
                }
                return if (sortByMoneyCountUp) if (o2.orderMoney > o1.orderMoney) {
                    1
                } else -1 else if (o1.orderMoney > o2.orderMoney) {
                    1
                } else {
                    -1
                }
            }
        })
        requireView().findViewById<RecyclerView>(R.id.rv_count_list).adapter =
                CountItemAdapter(dataList)
    }

    /**
     * Copies the rows so sorting never reorders the list held in the view model; with no value yet
     * it returns an empty list.
     */
    private fun getCurrentDataList(): MutableList<OrderAnalysisApi.AllTypeTotal> {
        val dataList = ArrayList<OrderAnalysisApi.AllTypeTotal>()
        dataList.addAll(
            viewModel.getAnalysisTypedDetailLiveData(type).value?.allTypeTotal ?: emptyList()
        )
        return dataList
    }

    /**
     * Row holder for one AllTypeTotal that shows its name, order count and money.
     */
    private class CountItemVH(parent: ViewGroup) : VH<OrderAnalysisApi.AllTypeTotal>(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.order_analysis_detail_item, parent, false)
    ) {
        private val tvName: TextView = itemView.findViewById(R.id.tv_name)
        private val tvGoodsCount: TextView =
                itemView.findViewById(com.totopi.platform.R.id.tv_goods_count)
        private val tvMoneyCount: TextView =
                itemView.findViewById(com.totopi.platform.R.id.tv_money_count)

        /**
         * Null rows are skipped; money is shown with the currency sign and two decimals, e.g. 12.3
         * as "￥12.30".
         */
        override fun bindData(data: OrderAnalysisApi.AllTypeTotal?) {
            if (data == null) {
                return
            }
            tvName.text = data.name
            tvGoodsCount.text = data.orderCount.toString() + "件"
            tvMoneyCount.text = String.format("￥%.2f", data.orderMoney)
        }
    }

    /**
     * Supplies the image and text for the adapter's empty-holder hook.
     */
    private class EVH(parent: ViewGroup) : EmptyVH<OrderAnalysisApi.AllTypeTotal>(parent) {

        override fun emptyImageResource(): Int {
            return R.drawable.empty_data_set
        }

        override fun emptyText(): String {
            return "暂无数据"
        }


    }

    /**
     * Wraps the given rows in a new mutable list and supplies CountItemVH for rows and EVH for the
     * empty holder.
     */
    private class CountItemAdapter(dataList: List<OrderAnalysisApi.AllTypeTotal>) :
        FixedItemsRVAdapter<OrderAnalysisApi.AllTypeTotal>(dataList.toMutableList()) {


        override fun onCreateItemViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): VH<OrderAnalysisApi.AllTypeTotal> {
            return CountItemVH(parent)
        }

        override fun onCreateEmptyViewHolder(parent: ViewGroup): EmptyVH<OrderAnalysisApi.AllTypeTotal> {
            return EVH(parent)
        }
    }


}
