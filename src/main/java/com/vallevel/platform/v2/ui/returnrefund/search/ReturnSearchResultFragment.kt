/*
 * Shows the return-product search results for one order number as a list, backed by a view model
 * shared with the activity. Each onResume asks the view model for the first page. The refresh
 * observer replaces the list and sets the empty view, while the load-more observer appends later
 * pages. Tapping a row's apply button passes that row's item to the view model.
 */
package com.vallevel.platform.v2.ui.returnrefund.search

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.vallevel.platform.R
import com.vallevel.platform.adapter.main.refund.ReturnProductItemDecoration
import com.vallevel.platform.v2.api.ReturnRefundApi
import com.vallevel.platform.v2.ui.common.TkAppFragment
import com.vallevel.platform.v2.ui.lifecycle.BaseListLifeCycleObserver
import com.vallevel.platform.v2.ui.lifecycle.BaseMoreListLifeCycleObserver
import com.vallevel.platform.v2.ui.returnrefund.RefundApplyFragment
import com.vallevel.platform.v2.ui.returnrefund.viewmodel.ReturnSearchViewModel

class ReturnSearchResultFragment: TkAppFragment() {
    private lateinit var mProductAdapter : RefundApplyFragment.ProductAdapter
    /**
     * Scoped to the activity, so this fragment shares search data and the chosen result with other
     * fragments of the same activity.
     */
    private val viewModel: ReturnSearchViewModel by lazy {
        ViewModelProvider(requireActivity())[ReturnSearchViewModel::class.java]
    }
    /**
     * Backing list given to the adapter when it is created; refresh results replace its contents
     * in place.
     */
    private val mDataList: MutableList<ReturnRefundApi.ReturnProductInfo> = ArrayList()
    private lateinit var mBaseListLifeCycleObserver : BaseListLifeCycleObserver<ReturnRefundApi.ReturnProductInfo>
    private lateinit var mBaseMoreListLifeCycleObserver : BaseMoreListLifeCycleObserver<ReturnRefundApi.ReturnProductInfo>
    override fun getLayoutId(): Int = R.layout.tk_fragment_return_search_result_layout
    /**
     * Picks the empty-state message: 1 and 2 each set their own string, and any other value keeps
     * the layout's own text.
     */
    private var returnType = 2
    private var keyword : String = ""
    override fun onCreateView(mainView: View) {
        mProductAdapter = RefundApplyFragment.ProductAdapter(mDataList)
        // Throws if the fragment has no arguments; a missing type key falls back to 2 and a
        // missing keyword to an empty string.
        returnType = arguments!!.getInt("com.vallevel.platform.return_search_type",2)
        keyword = arguments!!.getString("com.vallevel.platform.return_search_keyword","")
    }

    private lateinit var emptyView : View
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Inflated without a parent; it is attached only when the adapter shows it as its empty
        // view.
        emptyView = layoutInflater.inflate(R.layout.tk_empty_return_search_history_layout,null)
        val mTvMsg = emptyView.findViewById<TextView>(com.totopi.platform.R.id.tvMsg)
        when(returnType) {
            1 -> {
                mTvMsg.text = getString(R.string.tk_return_search_no_policy)
            }
            2 -> { // 质量问题
                mTvMsg.text = getString(R.string.tk_return_search_no_quality)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerReturnResult).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.recyclerReturnResult).adapter = mProductAdapter
        requireView().findViewById<RecyclerView>(R.id.recyclerReturnResult).addItemDecoration(
            ReturnProductItemDecoration()
        )
        // Only the apply button reacts; clicks on other child views of a row are ignored.
        mProductAdapter.setOnItemChildClickListener { adapter, view, position ->
            when(view.id) {
                R.id.btn_apply -> {
                    println("搜索结果页。申请售后")
                    viewModel.setupSearchResultData(mDataList[position])
                }
            }
        }
        // 监听网络请求列表数据（刷新时）回调
        mBaseListLifeCycleObserver = object : BaseListLifeCycleObserver<ReturnRefundApi.ReturnProductInfo>(requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh)){
            // Each first-page result replaces the whole list and sets the empty view again, so an
            // empty result shows the message chosen above.
            override fun _onChanged(tList: List<ReturnRefundApi.ReturnProductInfo>) {
                mDataList.clear()
                mDataList.addAll(tList)
                mProductAdapter.setNewData(mDataList)
                mProductAdapter.setEmptyView(emptyView)
            }
        }
        viewModel.mDataLiveData.observe(viewLifecycleOwner,mBaseListLifeCycleObserver)
        // 监听网络请求列表数据（加载更多时）回调
        mBaseMoreListLifeCycleObserver = object : BaseMoreListLifeCycleObserver<ReturnRefundApi.ReturnProductInfo>(requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh)){
            // Later pages are appended after the items already shown.
            override fun _onChanged(tList: List<ReturnRefundApi.ReturnProductInfo>) {
                mProductAdapter.addData(tList)
            }
        }
        viewModel.mDataLiveMoreData.observe(viewLifecycleOwner,mBaseMoreListLifeCycleObserver)
        viewModel.loadingState.observe(viewLifecycleOwner,mFragmentLoadingState)
        // Any emission ends the load-more animation in its unsuccessful state, whatever the value
        // is.
        viewModel.listMoreLoadingState.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).finishLoadMore(false)
        })
        // The pull-to-refresh gesture is turned off, so the first page reloads only through
        // onResume.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).setOnLoadMoreListener {
            // 网络请求加载更多数据
            viewModel.getReturnSearchMoreData(orderNumber)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from another screen reloads the first page and
        // replaces the list.
        viewModel.getReturnSearchData(orderNumber)
    }


    /**
     * Empty string when there are no arguments or no order number under the key.
     */
    private val orderNumber: String
        private get() {
            val bundle = arguments
            return if (bundle != null) {
                bundle.getString(K__ORDER_NUM) ?: ""
            } else {
                ""
            }
        }

    companion object{
        fun newInstance(orderNumber: String)=ReturnSearchResultFragment().apply {
            arguments = Bundle().apply {
                putString(K__ORDER_NUM,orderNumber)
            }
        }

        /**
         * Bundle key shared by newInstance, which writes it, and orderNumber, which reads it.
         */
        private const val K__ORDER_NUM = "com.dorletec:orderNumber"
    }
}
