/*
 * Holds the state of the SMS verification step. sendCode asks the repository for a code sent to
 * mobileNumber and reports the outcome through smsSendLiveData and smsMsgLiveData. onSubmit checks
 * the entered code and hands clicks on the bind view to SubmitConsumer. The result of the bind
 * ends up in bindBankCardLiveData.
 */
package com.vallevel.platform.module.main.my.fund.bind

import android.view.View

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData

import com.jakewharton.rxbinding2.view.RxView
import com.vallevel.platform.api.ResultCallBack
import com.vallevel.platform.bean.main.my.fund.AuthResultBankCardInfo
import com.vallevel.platform.module.main.my.fund.model.BindBankCardRepository
import com.vallevel.platform.v2.ui.BaseViewModel

import java.util.concurrent.TimeUnit

class BindBankCardMobileViewModel : BaseViewModel() {

    protected val bindBankCardRepository = BindBankCardRepository()
    lateinit var authInfo: AuthResultBankCardInfo
    val verifyCode = ObservableField<String>()
    val smsSendLiveData = MutableLiveData<Boolean>()
    val smsMsgLiveData = MutableLiveData<String>()
    val bindBankCardLiveData = MutableLiveData<Boolean>()

    /**
     * The fragment replaces this with the number from the card check before sendCode runs.
     */
    var mobileNumber: String = ""

    /**
     * verifyCode starts as an empty string rather than null, because a null would become the text
     * "null" in onSubmit's check and pass it.
     */
    init {
        verifyCode.set("")
        mobileNumber = ""
    }

    fun sendCode(view: View) {
        // The view stays disabled until a result arrives. On failure, the false value lets the
        // fragment enable it again.
        view.isEnabled = false
        bindBankCardRepository.getBankCardVerifyCode(
            mobileNumber,
            object : ResultCallBack<String> {
                override fun onSuccess(result: String) {
                    smsSendLiveData.value = true
                    smsMsgLiveData.value = result
                }

                override fun onFailure(message: String) {
                    updateToastMessage("发送验证码失败，请重新发送")
                    smsSendLiveData.value = false
                }
            })
    }

    fun onSubmit(view: View) {
        if (verifyCode.get().toString().isEmpty()) {
            updateToastMessage("请输入验证码")
            return
        }

        // This tap counts as the first click; later clicks on the view that come within one second
        // of an accepted click are dropped. SubmitConsumer handles each accepted click.
        val disposable = RxView.clicks(view).startWith(Unit)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(SubmitConsumer(this))

        addDisposable(disposable)
    }
}
