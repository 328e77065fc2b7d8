/*
 * Runs the SMS step of binding a bank card. The card check result arrives as JSON in the arguments
 * and is parsed in onCreate. It is then handed, with its mobile number, to
 * BindBankCardMobileViewModel. Once the view exists, the fragment binds the layout to that view
 * model and asks for a code on first entry. It reacts to three LiveData streams: the send result
 * drives the send button and its countdown, the server's SMS message is shown as text, and a
 * successful bind returns RESULT_OK and closes the activity.
 */
package com.vallevel.platform.module.main.my.fund.bind

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.vallevel.platform.R
import com.vallevel.platform.bean.main.my.fund.AuthResultBankCardInfo
import com.vallevel.platform.databinding.TkFragmentBindBankCardMobileBinding
import com.vallevel.platform.utils.CountDownTimerUtils
import com.vallevel.platform.utils.gson.GsonUtil
import com.vallevel.platform.v2.ui.common.TkAppFragment

class BindBankCardMobileFragment : TkAppFragment() {
    private val viewModel: BindBankCardMobileViewModel by lazy {
        ViewModelProvider(this).get(BindBankCardMobileViewModel::class.java)
    }
    private var dataBinding: TkFragmentBindBankCardMobileBinding? = null
    /**
     * Set only in onCreate from the arguments, and it must be set before onCreate reads its
     * mobileNumber.
     */
    private lateinit var authInfo: AuthResultBankCardInfo
    private var editTimer: CountDownTimerUtils? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments must come from getArgs; without them authInfo is never assigned, and
        // reading it below throws.
        arguments?.let {
            authInfo = GsonUtil.getInstance().fromJson(
                it.getString(BIND_INFO_KEY),
                AuthResultBankCardInfo::class.java
            )
        }
        viewModel.mobileNumber = authInfo.mobileNumber
        viewModel.authInfo = this.authInfo
    }

    override fun getLayoutId(): Int {
        return R.layout.tk_fragment_bind_bank_card_mobile
    }

    override fun onCreateView(mainView: View) {
        mainView?.let {
            dataBinding = DataBindingUtil.bind(mainView)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dataBinding?.viewModel = viewModel
        // The timer gets 60000 ms, 1000 ms and the send-code view, and it is started only when a
        // send succeeds.
        editTimer = CountDownTimerUtils(60000L, 1000L, requireView().findViewById(R.id.sentSmsCode))
        requireView().findViewById<EditText>(R.id.etVerCode)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // The button is enabled only at exactly six characters: "12345" leaves it
                    // disabled, "123456" enables it, and a seventh character disables it again.
                    requireView().findViewById<Button>(R.id.btnBind).isEnabled =
                        s?.toString()?.length == 6
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }
            })
        // Every observer here uses viewLifecycleOwner, so it is removed when the view is destroyed
        // and added again on the next onViewCreated.
        viewModel.toastMessageLiveData.observe(viewLifecycleOwner, toastMessageObserver)
        viewModel.loadingState.observe(viewLifecycleOwner, mFragmentLoadingState)
        viewModel.smsSendLiveData.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(t: Boolean?) {
                // The view model only posts true or false here. True locks the send view and
                // starts the countdown; false relabels it and unlocks it for a retry.
                if (t!!) {
                    requireView().findViewById<TextView>(R.id.sentSmsCode).isEnabled = false
                    editTimer?.start()
                } else {
                    requireView().findViewById<TextView>(R.id.sentSmsCode).text = "重新发送"
                    requireView().findViewById<TextView>(R.id.sentSmsCode).isEnabled = true
                }

            }
        })

        viewModel.smsMsgLiveData.observe(viewLifecycleOwner, object : Observer<String> {

            override fun onChanged(t: String?) {
                requireView().findViewById<TextView>(R.id.tvMsg).text = t
            }
        })

        viewModel.bindBankCardLiveData.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(t: Boolean?) {
                // A false value needs no handling here, because SubmitSubscriber has already shown
                // the error toast.
                if (t!!) {
                    requireActivity().setResult(Activity.RESULT_OK)
                    requireActivity().finish()
                }
            }

        })
        // A code is requested unless this view model already has a send result. sendCode disables
        // the button first, so it can't be tapped again mid-request.
        if (viewModel.smsSendLiveData.value == null) {
            viewModel.sendCode(requireView().findViewById<TextView>(R.id.sentSmsCode))
        }
    }

    companion object {
        const val BIND_INFO_KEY = "com.vallevel.platform.BindBankCardMobileFragment.bind_info_key"
        /**
         * Serializes the card info to JSON under BIND_INFO_KEY, and onCreate parses it back with
         * the same Gson helper.
         */
        fun getArgs(info: AuthResultBankCardInfo): Bundle {
            return Bundle().apply {
                putString(BIND_INFO_KEY, GsonUtil.getInstance().toJson(info))
            }
        }
    }
}
