/*
 * Shows the after-sales search field and the search history list, and routes every change through
 * the ReturnSearchOrderViewModel shared with the host activity. Submitting the field or tapping a
 * history row calls insertReturnOrderSearch, and the header's clear button calls
 * cleanReturnOrderSearch. Each emission of returnSearchListLiveData refills tList and refreshes
 * the adapter. The history is requested last, after the observer is attached.
 */
package com.vallevel.platform.v2.ui.returnrefund.search

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallevel.platform.R
import com.vallevel.platform.database.TkReturnSearchOrderInfo
import com.vallevel.platform.v2.ui.common.TkAppFragment
import com.vallevel.platform.v2.ui.returnrefund.viewmodel.ReturnSearchOrderViewModel
import com.vallevel.platform.widgets.CaptureEditView

/**
 * 售后的搜索fragment
 */
class ReturnSearchOrderFragment : TkAppFragment(){

    companion object{
        fun newInstance() = ReturnSearchOrderFragment()
    }

    private lateinit var viewModel: ReturnSearchOrderViewModel

    private lateinit var mReturnSearchAdapter: ReturnSearchAdapter
    /**
     * This is the same list instance the adapter displays, and the item click handler indexes into
     * it, so the two must stay in step.
     */
    private var tList : MutableList<TkReturnSearchOrderInfo> = mutableListOf()
    private lateinit var headerView : View

    override fun getLayoutId(): Int = R.layout.tk_fragment_return_search_order_layout

    override fun onCreateView(mainView: View) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoping to requireActivity gives the same view model instance the activity observes for
        // search inserts.
        viewModel = ViewModelProvider(requireActivity()).get(ReturnSearchOrderViewModel::class.java)

        requireView().findViewById<RecyclerView>(R.id.recyclerReturnHistory).run {
            layoutManager = LinearLayoutManager(requireContext())
            mReturnSearchAdapter = ReturnSearchAdapter(tList)
            adapter = mReturnSearchAdapter
        }

        mReturnSearchAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            viewModel.insertReturnOrderSearch(tList[position].searchName)
        }

        //头部
        headerView = layoutInflater.inflate(R.layout.tk_recycle_head_return_search_history_layout,null)
        mReturnSearchAdapter.setHeaderView(headerView)

        headerView.findViewById<TextView>(R.id.tvCleanHistory).setOnClickListener {
            viewModel.cleanReturnOrderSearch()
            println("我删除了历史记录··············")
        }

        // Returns true for every editor action, so the event is consumed either way. Only
        // IME_ACTION_SEARCH records a search.
        requireView().findViewById<CaptureEditView>(R.id.edtSearch).setOnEditorActionListener {
            v, actionId, event ->
            return@setOnEditorActionListener if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val s: String = requireView().findViewById<CaptureEditView>(R.id.edtSearch).text.toString()
                viewModel.insertReturnOrderSearch(s)
                // Empties the field after the text has been handed to the view model.
                requireView().findViewById<CaptureEditView>(R.id.edtSearch).setText("")

                true
            } else {
                true
            }
        }

        //监听
        viewModel.returnSearchListLiveData.observe(viewLifecycleOwner, Observer<List<TkReturnSearchOrderInfo>>{
            // Clears and refills the existing list rather than replacing it, so the click
            // handler's tList[position] reads exactly what the adapter shows.
            tList.clear()
            tList.addAll(it)
            mReturnSearchAdapter.setNewData(tList)
        })


        // Requests the stored history, and the result arrives through the observer registered
        // above.
        viewModel.queryReturnOrderList()

    }


    /**
     * Binds each TkReturnSearchOrderInfo's searchName into tvHistoryValue of the history row
     * layout.
     */
    class ReturnSearchAdapter (mDataList :MutableList<TkReturnSearchOrderInfo>): BaseQuickAdapter<TkReturnSearchOrderInfo,BaseViewHolder>(R.layout.recycle_return_search_history_layout,mDataList){
        override fun convert(helper: BaseViewHolder, item: TkReturnSearchOrderInfo) {
            helper.setText(R.id.tvHistoryValue,item.searchName)
        }
    }

}
