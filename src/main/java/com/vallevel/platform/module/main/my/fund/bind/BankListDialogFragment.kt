/*
 * Shows a bottom-sheet dialog listing banks, lets the user narrow the list by typing, and reports
 * the tapped bank to a listener. On view creation it wires the adapter to `bankInfoList`, observes
 * the view model's `dataLiveData`, feeds debounced search text into `searchBank`, and then starts
 * the fetch. Both the full list and search results arrive through the same LiveData, so the list
 * on screen is always the last one published. Picking a bank does not dismiss the dialog; only the
 * close icon or a touch outside does.
 */
package com.vallevel.platform.module.main.my.fund.bind

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.observe
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.apkfuns.logutils.LogUtils
import com.jakewharton.rxbinding2.widget.RxTextView
import com.vallevel.platform.R
import com.vallevel.platform.adapter.main.fund.BankInfoListAdapter
import com.vallevel.platform.bean.main.my.fund.BankInfoBean
import com.vallevel.platform.widgets.IconView
import com.vallevel.platform.widgets.dialog.DialogWindowHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class BankListDialogFragment : DialogFragment() {
    /**
     * Scoped to this fragment through `ViewModelProvider(this)` and created lazily on first use in
     * `onViewCreated`.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(BankListViewModel::class.java)
    }

    /**
     * Stays null until the setter is called; taps before that are ignored because of the safe
     * call.
     */
    private var onBankCallBackListener: OnBankCallBackListener? = null
    /**
     * Mirrors whatever the view model last published, either the full list or a filtered result,
     * so adapter positions index this list.
     */
    private val bankInfoList = mutableListOf<BankInfoBean>()
    private val tempList = mutableListOf<BankInfoBean>()// 临时保存
    private lateinit var mBankInfoListAdapter: BankInfoListAdapter

    fun setOnBankCallBackListener(listener: OnBankCallBackListener) {
        this.onBankCallBackListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in `onCreate`, before the dialog is built, for the style and theme to apply.
        setStyle(STYLE_NO_TITLE, R.style.BottomDialog)
    }

    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(true)
        // The window exists only once the dialog is shown, which is why this runs in `onStart`
        // rather than earlier.
        dialog?.window?.let { DialogWindowHelper.initWindows(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_dialog_bank, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tv_dialog_title).text = "选择开户银行"
        requireView().findViewById<IconView>(R.id.icv_dialog_close).setOnClickListener { dismiss() }

        mBankInfoListAdapter = BankInfoListAdapter(bankInfoList).apply {
            // The position maps into the currently shown, possibly filtered, list; for example,
            // the second row of a 3-match search reports that match's bean.
            setOnItemClickListener { _, _, position ->
                onBankCallBackListener?.onBankData(bankInfoList[position])
            }
            bindToRecyclerView(requireView().findViewById(R.id.recyclerBankList))
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerBankList).apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        }

        viewModel.loadState.observe(viewLifecycleOwner) { }
        viewModel.dataLiveData.observe(viewLifecycleOwner) {
            // Clears and refills instead of reassigning, so the adapter keeps the same list
            // instance.
            bankInfoList.clear()

            bankInfoList.addAll(it)

            mBankInfoListAdapter.setNewData(bankInfoList)

        }

        // 去抖后搜索
        RxTextView.textChanges(requireView().findViewById<EditText>(R.id.edt_bank_search))
            .debounce(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribe {
                LogUtils.d(it)
                // This is reached after 500 ms without text changes, so typing three characters
                // quickly produces a single search for all three.
                viewModel.searchBank(it.toString())

            }

        // Called after the observers are attached, so the fetched list reaches the `dataLiveData`
        // observer above.
        viewModel.getBankListData()
    }

    interface OnBankCallBackListener {
        fun onBankData(bankInfo: BankInfoBean)

    }

    companion object {
        fun newInstance() = BankListDialogFragment()
    }
}
