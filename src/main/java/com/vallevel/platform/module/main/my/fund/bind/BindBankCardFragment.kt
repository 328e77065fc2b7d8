/*
 * Collects the details for binding a bank card and submits them through an activity-scoped
 * BindBankCardViewModel. The bind type and account info come from the arguments built by
 * getBindArgs and are read in onCreate. Text fields copy each edit into the view model, and picker
 * dialogs fill the bank, city and branch codes. Submitting goes through the view model, and each
 * authSuccessLiveData emission opens mobile verification with request code 1000. onActivityResult
 * then opens the success screen and finishes the host activity.
 */
package com.vallevel.platform.module.main.my.fund.bind

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.jakewharton.rxbinding2.view.RxView
import com.vallevel.platform.R
import com.vallevel.platform.bean.main.my.BindAuthInfo
import com.vallevel.platform.bean.main.my.fund.AuthResultBankCardInfo
import com.vallevel.platform.bean.main.my.fund.BankInfoBean
import com.vallevel.platform.bean.main.my.fund.DotBankBean
import com.vallevel.platform.databinding.TkFragmentBindBankCardBinding
import com.vallevel.platform.utils.DecimalUtil
import com.vallevel.platform.utils.FlexibleToast
import com.vallevel.platform.utils.gson.GsonUtil
import com.vallevel.platform.v2.ui.common.TkAppFragment
import com.vallevel.platform.v2.ui.statisticsundelivered.UnContentActivity
import com.vallevel.ui.widgets.TableInputLineView

import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class BindBankCardFragment : TkAppFragment() {

    /**
     * Scoped to the activity, not the fragment, so other fragments in the same activity get this
     * same instance and see the codes and numbers written here.
     */
    private val viewModel: BindBankCardViewModel by lazy {
        ViewModelProvider(requireActivity()).get(BindBankCardViewModel::class.java)
    }
    /**
     * Set in onCreateView and read in onViewCreated, so it stays null if the view has not been
     * bound.
     */
    private var dataBinding: TkFragmentBindBankCardBinding? = null
    /**
     * Holds the Next-button click subscription so onDestroyView can dispose it.
     */
    private var nextClickDisposable: Disposable? = null

    companion object {
        const val BIND_ACCOUNT_DATA = "com.vallevel.platform.bind_account_data"
        const val BIND_TYPE = "com.vallevel.platform.bind_type" //绑定银行卡类型 1-个人  2-对公

        const val PERSONAL_TYPE = 1 //个人
        const val COMPANY_TYPE = 2 //对公
        /**
         * Serializes accountInfo to JSON under BIND_ACCOUNT_DATA; onCreate parses it back with the
         * same GsonUtil instance.
         */
        fun getBindArgs(bindType: Int, accountInfo: BindAuthInfo?): Bundle {
            return Bundle().apply {
                putInt(BIND_TYPE, bindType)
                putString(BIND_ACCOUNT_DATA, GsonUtil.getInstance().toJson(accountInfo))
            }
        }
    }

    private var authInfo: BindAuthInfo? = null

    /**
     * Stays PERSONAL_TYPE when there are no arguments or the BIND_TYPE key is missing.
     */
    private var bindType: Int = PERSONAL_TYPE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, authInfo stays null and viewModel.bindType is not assigned here.
        arguments?.let {
            authInfo = GsonUtil.getInstance().fromJson<BindAuthInfo>(
                it.getString(BIND_ACCOUNT_DATA),
                BindAuthInfo::class.java
            )
            bindType = it.getInt(BIND_TYPE, PERSONAL_TYPE)
            // Copied into the view model because showBankDialog switches on viewModel.bindType,
            // not on this field.
            viewModel.bindType = bindType
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.tk_fragment_bind_bank_card
    }

    /**
     * The binding must exist before onViewCreated pushes bindType into it.
     */
    override fun onCreateView(mainView: View) {
        //databinding 必须提前初始化
        mainView?.apply {
            dataBinding = DataBindingUtil.bind(this)
        }

    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Gives the layout the bind type (1 personal, 2 corporate).
        dataBinding?.apply {
            bindType = this@BindBankCardFragment.bindType
        }

        // Prefills name, account and ID card only when account info was passed; the ID card goes
        // through formatIdcard with 4 and 4 instead of being shown raw.
        if (authInfo != null) {
            requireView().findViewById<TableInputLineView>(R.id.nameTable)
                .getInputEditText().setText(authInfo!!.userManageName)
            requireView().findViewById<TableInputLineView>(R.id.accountTable)
                .getInputEditText().setText(authInfo!!.userCompanyName)
            requireView().findViewById<TableInputLineView>(R.id.idCardTable)
                .getInputEditText().setText(
                    DecimalUtil.getInstance().formatIdcard(authInfo!!.userIdCard, 4, 4)
                )
        }

        requireView().findViewById<TableInputLineView>(R.id.bankNumberTable).getInputEditText()
            .inputType = InputType.TYPE_CLASS_NUMBER
        // The view model always holds the latest text, so onSubmit reads the current value without
        // querying the view.
        requireView().findViewById<TableInputLineView>(R.id.bankNumberTable).getInputEditText()
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    viewModel.bankCardNumber = s.toString()
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {

                }
            })
        // The mobile field uses the same pattern: phone keypad input, with each edit copied into
        // mobileNumber.
        requireView().findViewById<TableInputLineView>(R.id.mobileTable).getInputEditText()
            .inputType = InputType.TYPE_CLASS_PHONE
        requireView().findViewById<TableInputLineView>(R.id.mobileTable).getInputEditText()
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    viewModel.mobileNumber = s.toString()
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {

                }
            })
        // Unlike the other two text fields, no input type is set here; only edits are copied into
        // userCompanyUscc.
        requireView().findViewById<TableInputLineView>(R.id.companyTable).getInputEditText()
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    viewModel.userCompanyUscc = s.toString()
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {

                }
            })
        //选择银行
        requireView().findViewById<TableInputLineView>(R.id.bankTable).getInputEditText()
            .setOnClickListener(object : View.OnClickListener {
                // Both the row and its edit text get a listener, so a tap on either one opens the
                // same picker.
                override fun onClick(v: View) {
                    showBankDialog(v)
                }
            })
        //选择银行
        requireView().findViewById<TableInputLineView>(R.id.bankTable).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                showBankDialog(v)
            }
        })
        //选择开户行地址
        requireView().findViewById<TableInputLineView>(R.id.bankAddressTable).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    showBankCityDialog(v)
                }
            })
        //选择开户行地址
        requireView().findViewById<TableInputLineView>(R.id.bankAddressTable).getInputEditText()
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    showBankCityDialog(v)
                }
            })
        //选择支行(对公)
        requireView().findViewById<TableInputLineView>(R.id.bankV2Table).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                showBranchDialog(v)
            }
        })
        // The branch picker also listens on the row and on its edit text; showBranchDialog checks
        // its preconditions itself.
        requireView().findViewById<TableInputLineView>(R.id.bankV2Table).getInputEditText()
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    showBranchDialog(v)
                }
            })
        // Registers the observers after the listeners and before the Next button can fire a
        // submit.
        initViewModel()
        // throttleFirst passes the first click and drops the rest for one second: taps at 0 ms,
        // 400 ms and 1200 ms submit twice, at 0 and 1200.
        val disposable = RxView.clicks(requireView().findViewById(R.id.btnNext))
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe { viewModel.onSubmit(requireView().findViewById(R.id.btnNext)) }
        // The subscription is held by this fragment's view and released when that view is destroyed.
        nextClickDisposable = disposable
    }

    override fun onDestroyView() {
        // Disposed before super so no click reaches onSubmit once the view is gone.
        nextClickDisposable?.dispose()
        nextClickDisposable = null
        super.onDestroyView()
    }

    private fun showBranchDialog(view: View) {
        // The branch list needs bankClsCode and cityCode. bankClsCode is set only in the corporate
        // branch of showBankDialog, so this check lets the picker open only after a bank was
        // picked under the corporate type and a city was picked.
        if (viewModel.bankClsCode.isNullOrEmpty() || viewModel.cityCode.isNullOrEmpty()) {
            FlexibleToast.Companion.showCustomToast(requireContext(), "请先选择开户行和开户所在地")
            return
        }
        val dialog = BranchDialogFragment.newInstance(
            BranchDialogFragment.getArgs(
                viewModel.bankClsCode,
                viewModel.cityCode
            )
        )
        // In the corporate flow, the chosen branch number goes into bankCode, the same field the
        // personal flow fills from bank_code.
        dialog.setOnBranchInfoCallBack(object : BranchDialogFragment.OnBranchInfoCallBack {
            override fun onBranchData(data: DotBankBean?) {
                // A null branch changes nothing, but the dialog is still dismissed.
                if (data != null) {
                    viewModel.bankCode = data.bank_no
                    requireView().findViewById<TableInputLineView>(R.id.bankV2Table)
                        .getInputEditText().setText(data.bank_name)
                }
                dialog.dismiss()
            }
        })
        dialog.show(childFragmentManager, BranchDialogFragment::class.java.simpleName)
    }


    /**
     * The city name is only displayed; the city code is what the branch lookup later reads from
     * the view model.
     */
    private fun showBankCityDialog(view: View) {
        //省市
        val dialog = BankCityDialogFragment.newInstance()
        dialog.setOnBankCityCallBackListener(object :
            BankCityDialogFragment.OnBankCityCallBackListener {
            override fun onCityCallBack(cityName: String, cityCode: String) {
                requireView().findViewById<TableInputLineView>(R.id.bankAddressTable)
                    .getInputEditText().setText(cityName)
                // Picking a new city does not clear an already chosen branch or its bankCode.
                viewModel.cityCode = cityCode //获取城市编码
                dialog.dismiss()
            }
        })
        dialog.show(childFragmentManager, BankCityDialogFragment::class.java.simpleName)
    }

    /**
     * The selected bank's name is shown for both types, but the code stored depends on
     * viewModel.bindType.
     */
    private fun showBankDialog(view: View) {
        //银行
        val dialog = BankListDialogFragment.newInstance()
        dialog.setOnBankCallBackListener(object : BankListDialogFragment.OnBankCallBackListener {
            override fun onBankData(bankInfo: BankInfoBean) {
                // For any bindType other than 1 or 2, neither code is stored and only the name is
                // shown.
                when (viewModel.bindType) {
                    PERSONAL_TYPE -> {
                        viewModel.bankCode = bankInfo.bank_code
                    }
                    // The corporate type stores the class code, which showBranchDialog needs
                    // before it can list branches.
                    COMPANY_TYPE -> {
                        viewModel.bankClsCode = bankInfo.bank_clscode
                    }
                }
                requireView().findViewById<TableInputLineView>(R.id.bankTable)
                    .getInputEditText().setText(bankInfo.bank_name)
                dialog.dismiss()
            }
        })
        dialog.show(childFragmentManager, BankListDialogFragment::class.java.simpleName)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1000 matches the request code passed when the mobile verification screen is opened in
        // initViewModel. Any other result, such as a cancel, leaves the user on this form.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            UnContentActivity.intentFor(
                requireContext(),
                BindSuccessFragment::class.java,
                null,
                "绑定成功",
                BindSuccessFragment::class.java.simpleName
            )
            // Finishes the host activity so the bind form is not left under the success screen.
            requireActivity().finish()
        }
    }

    private fun initViewModel() {
        // Observers are tied to viewLifecycleOwner, so they are removed with the view and added
        // again on each onViewCreated.
        viewModel.toastMessageLiveData.observe(viewLifecycleOwner, toastMessageObserver)
        viewModel.loadingState.observe(viewLifecycleOwner, mFragmentLoadingState)
        viewModel.authSuccessLiveData.observe(viewLifecycleOwner, object :
            Observer<AuthResultBankCardInfo> {
            override fun onChanged(t: AuthResultBankCardInfo) {
                // Every auth success opens the mobile verification screen for a result;
                // onActivityResult above handles the outcome.
                UnContentActivity.intentFragmentFor(
                    this@BindBankCardFragment,
                    BindBankCardMobileFragment::class.java,
                    BindBankCardMobileFragment.getArgs(t),
                    "手机号验证",
                    BindBankCardMobileFragment::class.java.simpleName,
                    1000
                )
            }
        })
    }
}
