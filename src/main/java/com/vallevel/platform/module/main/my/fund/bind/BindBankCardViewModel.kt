/*
 * Runs the first step of binding a bank card. onSubmit validates the input for the chosen bind
 * type, sends the card data to the repository's check, and posts the returned
 * AuthResultBankCardInfo to authSuccessLiveData. Loading state and error toasts go through
 * BaseViewModel helpers.
 */
package com.vallevel.platform.module.main.my.fund.bind

import android.annotation.SuppressLint
import android.view.View

import androidx.lifecycle.MutableLiveData

import com.vallevel.platform.bean.main.my.fund.AuthResultBankCardInfo
import com.vallevel.platform.module.main.my.fund.model.BindBankCardRepository
import com.vallevel.platform.utils.FlexibleToast
import com.vallevel.platform.utils.http.ExceptionHandle
import com.vallevel.platform.utils.http.MySubscriber
import com.vallevel.platform.v2.ui.BaseViewModel

class BindBankCardViewModel : BaseViewModel() {


    private val model = BindBankCardRepository()
    var bankCardNumber = ""
    var bankClsCode = ""
    var bankCode = ""
    var cityCode = ""
    var mobileNumber = ""
    var bindType = 1 // 1 ：个人用户 2：企业用户
    var userCompanyUscc = ""
    val authSuccessLiveData = MutableLiveData<AuthResultBankCardInfo>()

    @SuppressLint("CheckResult")
    fun onSubmit(view: View) {

        // Only types 1 and 2 are validated, and any other bindType goes straight to the check.
        when (bindType) {
            1 -> {
                if (mobileNumber.isEmpty()) {
                    FlexibleToast.showCustomToast(view.context, "请输入手机号码")
                    return
                }
            }
            2 -> {
                if (userCompanyUscc.isEmpty()) {
                    FlexibleToast.showCustomToast(view.context, "请输入18位统一社会信用代码")
                    return
                }
            }
        }

        model.checkBankCardInfo(
            bindType,
            bankCardNumber,
            bankCode,
            mobileNumber,
            userCompanyUscc
        ).doOnSubscribe {
            // The subscription is added to the view model's disposables when it starts, and the
            // loading state is shown before the request runs.
            addDisposable(it)
            updateLoadingState(true)
        }.doOnNext {
            // Copies the submitted values onto the result so it carries them into the next step.
            // mobileNumber is not copied, so it stays as returned.
            it.bindType = bindType
            it.bankCard = bankCardNumber
            it.bankCode = bankCode
            it.userCompanyUscc = userCompanyUscc
        }.subscribe(object : MySubscriber<AuthResultBankCardInfo>() {

            // Both outcomes clear the loading state, but only success posts to
            // authSuccessLiveData.
            override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                updateToastMessage(responseThrowable.responseMessage)
                updateLoadingState(false)
            }

            override fun _onNext(tObjet: AuthResultBankCardInfo) {
                updateLoadingState(false)
                authSuccessLiveData.value = tObjet
            }
        })
    }


    fun checkBindingInfo() {

    }
}
