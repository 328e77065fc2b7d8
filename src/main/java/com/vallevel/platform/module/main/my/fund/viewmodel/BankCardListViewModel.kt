/*
 * A view model that exposes bank-card data to observers through three LiveData fields. getData
 * hands bankCardListLiveData to BankCardRepository, which fills it itself. checkAccountAuth and
 * unBindingBankCard subscribe to repository streams and register each subscription with
 * BaseViewModel through addDisposable. They switch the loading state on at subscribe time and off
 * on either outcome, and report errors as toast messages.
 */
package com.vallevel.platform.module.main.my.fund.viewmodel

import androidx.lifecycle.MutableLiveData

import com.apkfuns.logutils.LogUtils
import com.vallevel.platform.bean.main.my.fund.AuthAccountInfo
import com.vallevel.platform.bean.main.my.fund.BankCardBean
import com.vallevel.platform.module.main.my.fund.model.BankCardRepository
import com.vallevel.platform.utils.http.ExceptionHandle
import com.vallevel.platform.utils.http.MySubscriber
import com.vallevel.platform.v2.ui.BaseViewModel

class BankCardListViewModel : BaseViewModel() {
    val accountAuthLiveData = MutableLiveData<AuthAccountInfo>()
    val bankCardListLiveData = MutableLiveData<List<BankCardBean>>()
    val unbindBandCardLiveData = MutableLiveData<Boolean>()
    private val bankCardRepository = BankCardRepository()
    fun getData() {
        // There is no loading state or error toast on this path, because the repository writes the
        // result straight into the LiveData.
        bankCardRepository.getBankCardList(bankCardListLiveData)
    }

    fun checkAccountAuth() {
        bankCardRepository.checkAccountAuth()
            .doOnSubscribe {
                // Registering the disposable here, before the request runs, lets BaseViewModel
                // cancel it even while it is still in flight.
                addDisposable(it)
                updateLoadingState(true)
            }
            .subscribe(object : MySubscriber<AuthAccountInfo>() {
                override fun _onError(
                    responseThrowable: ExceptionHandle.ResponseThrowable
                ) {
                    updateLoadingState(false)
                    updateToastMessage(responseThrowable.responseMessage)
                }

                override fun _onNext(tObjet: AuthAccountInfo) {
                    updateLoadingState(false)
                    LogUtils.d(Thread.currentThread().name)
                    // This uses LiveData's setValue, which must run on the main thread.
                    accountAuthLiveData.value = tObjet
                }
            })
    }

    fun unBindingBankCard(
        //银行卡号
        bank_card: String,
        //支付密码
        pay_pwd: String
    ) {
        bankCardRepository.unbindBankCard(bank_card, pay_pwd)
            .doOnSubscribe {
                addDisposable(it)
                updateLoadingState(true)
            }
            .subscribe(object : MySubscriber<Any>() {
                override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                    updateLoadingState(false)
                    updateToastMessage(responseThrowable.responseMessage)
                    // A failure also posts false, so observers can tell a failed unbind from one
                    // that has not finished.
                    unbindBandCardLiveData.value = false
                }

                // The payload is ignored; any emitted item counts as a successful unbind.
                override fun _onNext(tObjet: Any) {
                    updateLoadingState(false)
                    updateToastMessage("解绑成功")
                    unbindBandCardLiveData.value = true
                }
            })
    }
}
