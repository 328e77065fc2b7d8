/*
 * Shows the return-search input above a list of stored search history, backed by the
 * activity-scoped ReturnSearchViewModel. Submitting a query from the keyboard and tapping a
 * history row both go through insertReturnSearchData, and the header's clear button calls
 * cleanReturnSearchHistory. The list changes only when returnSearchHistoryLiveData emits: the
 * observer rewrites mDataList in place and hands it back to the adapter. onResume asks the view
 * model to reload the history.
 */
package com.vallevel.platform.v2.ui.returnrefund.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallevel.platform.R
import com.vallevel.platform.adapter.DividerLine
import com.vallevel.platform.database.TkReturnSearchInfo
import com.vallevel.platform.v2.ui.common.AppFragment
import com.vallevel.platform.v2.ui.returnrefund.viewmodel.ReturnSearchViewModel
import com.vallevel.platform.widgets.CaptureEditView

class ReturnSearchFragment : AppFragment() {

    private lateinit var headerView: View
    private val viewModel: ReturnSearchViewModel by lazy {
        // activity!! throws if this is read while the fragment is not attached; it is first read
        // from onViewCreated, when an activity is present.
        ViewModelProviders.of(activity!!).get(ReturnSearchViewModel::class.java)
    }
    /**
     * The adapter wraps this same list, so the item-click handler indexes into it directly.
     */
    private val mDataList = arrayListOf<TkReturnSearchInfo>()
    private lateinit var mReturnSearchAdapter: ReturnSearchAdapter

    companion object {
        fun newInstance(): ReturnSearchFragment {
            return ReturnSearchFragment()
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The adapter is created again each time the view is created, always wrapping mDataList.
        mReturnSearchAdapter = ReturnSearchAdapter(mDataList)
        return inflater.inflate(R.layout.tk_fragment_return_search_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Inflated without a parent and installed on the adapter at once, so the clear-history row
        // can appear before any history has loaded.
        headerView = layoutInflater.inflate(R.layout.tk_recycle_head_return_search_history_layout, null)
        mReturnSearchAdapter.setHeaderView(headerView)
        headerView.findViewById<TextView>(R.id.tvCleanHistory).setOnClickListener {
            viewModel.cleanReturnSearchHistory()
            println("我删除了历史记录··············")
        }

        //数据库更新后，改变RecycleView的数据
        viewModel.returnSearchHistoryLiveData.observe(this, {
            mDataList.clear()
            mDataList.addAll(it)
            mReturnSearchAdapter.setNewData(mDataList)
            // setHeaderView already installed the header, so this adds it only when the adapter
            // reports none, which avoids a duplicate header row.
            if (mReturnSearchAdapter.headerLayoutCount == 0) {
                mReturnSearchAdapter.addHeaderView(headerView)
            }

        })

        val searchText = requireView().findViewById<CaptureEditView>(R.id.edt_search_capture)

        // Returns true for every editor action, so all of them are consumed; only
        // IME_ACTION_SEARCH stores the typed text and clears the field.
        searchText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val values = requireView().findViewById<CaptureEditView>(R.id.edt_search_capture).text.toString()
                viewModel.insertReturnSearchData(values)
                requireView().findViewById<CaptureEditView>(R.id.edt_search_capture).setText("")
            }
            true
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerReturnHistory).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.recyclerReturnHistory).adapter = mReturnSearchAdapter
        requireView().findViewById<RecyclerView>(R.id.recyclerReturnHistory).addItemDecoration(DividerLine.getDefaultLine())

        // Tapping a history row submits its searchName through the same path as a typed search.
        mReturnSearchAdapter.setOnItemClickListener { _, _, position ->
            viewModel.insertReturnSearchData(mDataList[position].searchName)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the history is reloaded each time the fragment comes back into
        // view.
        viewModel.getHistoryListData()
    }

    /**
     * Binds only searchName into tvHistoryValue; a null item gives null text.
     */
    class ReturnSearchAdapter(mDataList: List<TkReturnSearchInfo>) : BaseQuickAdapter<TkReturnSearchInfo, BaseViewHolder>(R.layout.recycle_return_search_history_layout, mDataList) {
        override fun convert(helper: BaseViewHolder, item: TkReturnSearchInfo?) {
            helper.setText(R.id.tvHistoryValue, item?.searchName)
        }
    }

}
