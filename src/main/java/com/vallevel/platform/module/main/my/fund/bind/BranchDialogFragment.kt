/*
 * Shows a bottom dialog that lists bank branches for a bank code and a city code, filters the list
 * as the user types, and reports the tapped entry to a listener. The codes come in through the
 * bundle built by getArgs, and onViewCreated reads them and asks BranchViewModel to fetch. Fetch
 * results and search results both arrive on branchDataLiveData, which refills the adapter's list.
 * A failed fetch switches the status view to its error state, and its retry repeats the fetch.
 * Taps are ignored until setOnBranchInfoCallBack supplies a listener.
 */
package com.vallevel.platform.module.main.my.fund.bind

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.classic.common.MultipleStatusView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.vallevel.platform.R
import com.vallevel.platform.bean.main.my.fund.DotBankBean
import com.vallevel.platform.widgets.IconView
import com.vallevel.platform.widgets.dialog.DialogWindowHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class BranchDialogFragment : DialogFragment() {
    /**
     * This is the only receiver of item taps, and it stays null until setOnBranchInfoCallBack is
     * called.
     */
    private var mOnBranchInfoCallBack: OnBranchInfoCallBack? = null
    /**
     * Scoped to this fragment and created on first access, which happens in onViewCreated.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(BranchViewModel::class.java)
    }
    private var dataList = mutableListOf<DotBankBean>()
    /**
     * The adapter is built over dataList itself, so the observer below refills the adapter's
     * backing list in place.
     */
    private var mBranchListAdapter = BranchListAdapter(dataList)
    private var bankCode: String = ""
    private var cityCode: String = ""

    fun setOnBranchInfoCallBack(listener: OnBranchInfoCallBack) {
        this.mOnBranchInfoCallBack = listener
    }
    companion object {
        /**
         * These keys must match the ones read back in onViewCreated.
         */
        fun getArgs(bankCode: String, cityCode: String): Bundle {
            return Bundle().apply {
                putString("bank_code", bankCode)
                putString("city_code", cityCode)
            }
        }

        fun newInstance(args: Bundle): BranchDialogFragment {
            return BranchDialogFragment().apply {
                arguments = args
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the style applies before the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.BottomDialog)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_dialog_dot_bank, container, false)
    }
    override fun onStart() {
        super.onStart()
        dialog?.apply {
            setCanceledOnTouchOutside(true)
            DialogWindowHelper.initWindows(window)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tv_dialog_title).text = "选择开户银行"
        requireView().findViewById<IconView>(R.id.icv_dialog_close).setOnClickListener { dismiss() }
        requireView().findViewById<RecyclerView>(R.id.recyclerBranch).apply {
            layoutManager = LinearLayoutManager(requireContext())
            mBranchListAdapter.bindToRecyclerView(this)
            mBranchListAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
                mOnBranchInfoCallBack?.onBranchData(mBranchListAdapter.getItem(position))
            }
        }

        // Without arguments no fetch starts and both codes stay empty.
        arguments?.run {
            bankCode = getString("bank_code", "")
            cityCode = getString("city_code", "")
            viewModel.getBranchData(bankCode, cityCode)
        }
        requireView().findViewById<MultipleStatusView>(R.id.multipleStatusView).apply {
            // Retry repeats the fetch with the codes saved from the arguments.
            setOnRetryClickListener {
                viewModel.getBranchData(bankCode, cityCode)
            }
        }
        viewModel.errorLiveData.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<MultipleStatusView>(R.id.multipleStatusView).showError()
        })
        viewModel.branchDataLiveData.observe(viewLifecycleOwner, Observer {
            // Clearing and then adding keeps the same list instance the adapter was constructed
            // with.
            dataList.clear()
            dataList.addAll(it)
            mBranchListAdapter.setNewData(dataList)
            mBranchListAdapter.setEmptyView(R.layout.empty_dotbank, requireView().findViewById<RecyclerView>((R.id.recyclerBranch)))

        })
        requireView().findViewById<EditText>(R.id.edt_bank_search).apply {
            // textChanges also emits the current text on subscribe. The debounce forwards a query
            // only after 500 ms without further typing, so three quickly typed letters send one
            // search.
            RxTextView.textChanges(this).debounce(500, TimeUnit.MILLISECONDS,AndroidSchedulers.mainThread()).subscribe {
                viewModel.searchBank(it.toString())
            }

        }
    }

    /**
     * data is nullable because the adapter's getItem result is passed through unchecked.
     */
    open interface OnBranchInfoCallBack {
        fun onBranchData(data: DotBankBean?)
    }

    private class BranchListAdapter(data: List<DotBankBean>) : BaseQuickAdapter<DotBankBean, BaseViewHolder>(
        R.layout.list_item_bank_info, data) {
        override fun convert(helper: BaseViewHolder, item: DotBankBean) {
            helper.run {
                setText(R.id.tv_bank_name, item.bank_name)
            }
        }
    }
}
