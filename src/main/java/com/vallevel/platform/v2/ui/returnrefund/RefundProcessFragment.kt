/*
 * Shows a pull-to-refresh list of return/refund orders, filtered by a state type and a keyword
 * read from the fragment arguments. onCreateView reads those arguments and picks the view model.
 * onViewCreated then binds the LiveData observers, the adapter and the refresh listener, and
 * triggers the first load. A full-list result replaces the contents of mDataList, while a
 * load-more result is appended through the adapter; two Boolean observers end the
 * SmartRefreshLayout's refresh or load-more animation. Tapping a row, or a child view in it, opens
 * a detail screen chosen by the order's is_only_return flag.
 */
package com.vallevel.platform.v2.ui.returnrefund

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.vallevel.platform.R
import com.vallevel.platform.adapter.main.refund.ReturnProductItemDecoration
import com.vallevel.platform.adapter.v2.returnrefund.RefundOrderListAdapter
import com.vallevel.platform.module.main.my.exchangeproduct.ExchangeDetailActivity
import com.vallevel.platform.v2.api.ReturnRefundApi.ReturnRefundOrderInfo
import com.vallevel.platform.v2.ui.common.TkAppFragment
import com.vallevel.platform.v2.ui.lifecycle.BaseListLifeCycleObserver
import com.vallevel.platform.v2.ui.lifecycle.BaseMoreListLifeCycleObserver
import com.vallevel.platform.v2.ui.returnrefund.viewmodel.RefundProcessViewModel
import com.vallevel.platform.v2.utils.NavHelper

class RefundProcessFragment : TkAppFragment(){
    /**
     * Defaults to 2 and is overwritten in onCreateView. It selects the view model scope and the
     * empty-view message, and it is sent with every list request.
     */
    private var stateType = 2
    /**
     * The same list instance is handed to the adapter and read by the click handlers, so a clicked
     * position indexes straight into it.
     */
    private val mDataList: MutableList<ReturnRefundOrderInfo> = mutableListOf()
    private lateinit var mRefundOrderListAdapter: RefundOrderListAdapter
    private lateinit var mDataListObserver: BaseListLifeCycleObserver<ReturnRefundOrderInfo>
    private lateinit var mDataMoreListObserver: BaseMoreListLifeCycleObserver<ReturnRefundOrderInfo>
    /**
     * Must be assigned in onCreateView before onViewCreated reads it, or the lateinit access
     * throws.
     */
    private lateinit var viewModel: RefundProcessViewModel
    private var keyword = ""
    private var isSearch = false
    override fun onCancelProgress() {}
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar is visible only when the fragment was created for search.
        if (isSearch) {
            requireView().findViewById<View>(R.id.toolbar).visibility = View.VISIBLE
        } else {
            requireView().findViewById<View>(R.id.toolbar).visibility = View.GONE
        }
        // These loading states only stop the refresh or load-more indicator. mLoadStateOb and
        // mMoreLoadStateOb are property initializers, so they already exist at this point.
        viewModel.listLoadingState.observe(viewLifecycleOwner, mLoadStateOb)
        viewModel.listMoreLoadingState.observe(viewLifecycleOwner, mMoreLoadStateOb)
        // Both list observers wrap the same SmartRefreshLayout and forward the delivered list to
        // doListRefresh or doMoreListRefresh.
        mDataListObserver =
            object : BaseListLifeCycleObserver<ReturnRefundOrderInfo>(requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh)) {
                override fun _onChanged(tList: List<ReturnRefundOrderInfo>) {
                    doListRefresh(tList)
                }
            }
        mDataMoreListObserver =
            object : BaseMoreListLifeCycleObserver<ReturnRefundOrderInfo>(requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh)) {
                override fun _onChanged(tList: List<ReturnRefundOrderInfo>) {
                    doMoreListRefresh(tList)
                }
            }
        viewModel.mDataLiveData.observe(viewLifecycleOwner, mDataListObserver)
        viewModel.mDataLiveMoreData.observe(viewLifecycleOwner, mDataMoreListObserver)
        viewModel.loadingState.observe(viewLifecycleOwner, mFragmentLoadingState)

        mRefundOrderListAdapter = RefundOrderListAdapter(mDataList)
        requireView().findViewById<RecyclerView>(R.id.recyclerRefundProcess).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = mRefundOrderListAdapter
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerRefundProcess)
            .addItemDecoration(ReturnProductItemDecoration())
        // Item clicks and child clicks both open the same detail screen for the order at that
        // position.
        mRefundOrderListAdapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener{ adapter, view, position ->
                doDetailSkip(mDataList[position])
            }
        mRefundOrderListAdapter.onItemChildClickListener =
            BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                doDetailSkip(mDataList[position])
            }
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh)
            .apply {
                setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                    override fun onRefresh(refreshLayout: RefreshLayout) {
                        // A pull-to-refresh reloads with the current stateType and keyword,
                        // passing true where the first load below passes false.
                        viewModel.getReturnOrderList(stateType,keyword,true)
                    }
                    override fun onLoadMore(refreshLayout: RefreshLayout) {
                        viewModel.getMoreReturnOrderList(stateType,keyword)
                    }
                })
            }
        // Starts the first page load right after the observers are attached.
        viewModel.getReturnOrderList(stateType,keyword,false)
    }

    private fun doDetailSkip(productInfo:ReturnRefundOrderInfo){
        // A flag of 1 goes to the only-refund detail; any other value opens the exchange detail
        // activity.
        if(productInfo.is_only_return==1){
            NavHelper.navToOnlyRefundOrderDetail(requireContext(), productInfo.return_number)
        }else {
            //换货详情
            ExchangeDetailActivity.lunch(requireContext(),productInfo.return_number)
        }
    }

    private val mLoadStateOb = Observer { state: Boolean ->
        requireView().findViewById<SmartRefreshLayout?>(R.id.smartRefresh)?.finishRefresh(state)
    }

    private val mMoreLoadStateOb = Observer { state: Boolean ->
        requireView().findViewById<SmartRefreshLayout?>(R.id.smartRefresh)?.finishLoadMore(state)
    }

    private fun doListRefresh(tList: List<ReturnRefundOrderInfo>?) {
        Log.d(TAG, "加载了doList ${tList?.size}")
        // Cleared first so that an empty or null result leaves no stale rows.
        mDataList.clear()
        if (tList == null || tList.isEmpty()) {
            // 空布局
            val emptyView =
                LayoutInflater.from(requireContext())
                    .inflate(R.layout.tk_empty_return_refund_order, null, false)
            val tvProgressMsg = emptyView.findViewById<TextView>(R.id.tvProgressMsg)
            // Only states 1 and 2 set a message; any other state keeps the layout's default text.
            when(stateType){
                1->{
                    tvProgressMsg.text = getString(R.string.tk_return_record_state_msg)
                }
                2->{
                    tvProgressMsg.text = getString(R.string.tk_return_progress_state_msg)
                }
            }
            mRefundOrderListAdapter.setEmptyView(emptyView)
        } else {
            mDataList.addAll(tList)
        }
        // Called on both paths so the adapter sees the cleared or refilled list and can show the
        // empty view.
        mRefundOrderListAdapter.setNewData(mDataList)
    }

    private fun doMoreListRefresh(tList: List<ReturnRefundOrderInfo>?) {
        Log.d(TAG, "加载了doMoreListRefresh ${tList?.size}")
        // Null or empty pages add nothing, so the current rows stay unchanged.
        if (tList == null) {
            return
        }
        if (tList.isEmpty()) {
            return
        }
        mRefundOrderListAdapter.addData(tList)
    }
    
    override fun onCreateView(mainView: View) {
        // A null arguments bundle and a missing key both give state 2.
        stateType = if(arguments==null){
            2
        }else{
            arguments!!.getInt(RETURN_REFUND_TYPE,2)
        }
        isSearch = arguments!!.getBoolean(RETURN_IS_SEARCH)
        keyword = arguments!!.getString(RETURN_KEY_WORD,"")
        // State 2 scopes the view model to the host activity, so every state-2 instance in that
        // activity shares one RefundProcessViewModel and its LiveData. Any other state gets a view
        // model private to this fragment.
        viewModel = when(stateType){
            2->{
                ViewModelProvider(activity!!)[RefundProcessViewModel::class.java]
            }else->{
                ViewModelProvider(this)[RefundProcessViewModel::class.java]
            }
        }
    }
    
    override fun getLayoutId(): Int  = R.layout.tk_fragment_refund_process
    
    companion object{
        // 1：申报记录，2：进行中
        const val RETURN_REFUND_TYPE = "com.vallevel.platform.return_refund_type"
        const val RETURN_KEY_WORD = "com.vallevel.platform.return_key_word"
        const val RETURN_IS_SEARCH = "com.vallevel.platform.is_search"
        var TAG = RefundProcessFragment::class.java.simpleName
        /**
         * Packs the three values under the keys that onCreateView reads back.
         */
        fun newInstance(
            state:Int,
            keyword:String,
            isSearch:Boolean
        ): RefundProcessFragment {
            return RefundProcessFragment().apply {
                arguments = Bundle().apply {
                    putInt(RETURN_REFUND_TYPE,state)
                    putString(RETURN_KEY_WORD,keyword)
                    putBoolean(RETURN_IS_SEARCH,isSearch)
                }
            }
        }
    }
}
