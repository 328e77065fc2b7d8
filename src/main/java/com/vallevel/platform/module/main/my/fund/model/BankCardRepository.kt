/*
 * Wraps the FundService calls for a user's bank cards: unbinding a card with a hashed payment
 * password, loading the card list into LiveData, and combining real-name status with card-opening
 * status. Each request map is built by ParamsUtil.getMapRequest with the same per-instance
 * logToken, then goes through RxResultCompat result handling and RxSchedulerHepler.io_main.
 * unbindBankCard and checkAccountAuth return Observables that the caller must subscribe to.
 * getBankCardList subscribes on its own and writes its result into the LiveData it is given.
 */
package com.vallevel.platform.module.main.my.fund.model

import androidx.lifecycle.MutableLiveData

import com.blankj.utilcode.util.EncryptUtils
import com.vallevel.platform.api.FundService
import com.vallevel.platform.bean.main.my.BankListBean
import com.vallevel.platform.bean.main.my.BindAuthInfo
import com.vallevel.platform.bean.main.my.fund.AuthAccountInfo
import com.vallevel.platform.bean.main.my.fund.BankCardBean
import com.vallevel.platform.utils.ParamsUtil
import com.vallevel.platform.utils.http.ExceptionHandle
import com.vallevel.platform.utils.http.MySubscriber
import com.vallevel.platform.utils.http.RetrofitUtil
import com.vallevel.platform.utils.http.RxResultCompat
import com.vallevel.platform.utils.http.RxSchedulerHepler

import io.reactivex.Observable
import io.reactivex.functions.BiFunction

import java.util.Locale
import java.util.UUID

class BankCardRepository {
    private val fundService: FundService = RetrofitUtil.createService(FundService::class.java)
    /**
     * A random UUID is created once per repository instance, so every request from one instance
     * carries the same token.
     */
    private val logToken = "${UUID.randomUUID()}"

    //解绑银行卡
    fun unbindBankCard(bank_card: String, pay_pwd: String): Observable<Any> {
        // The payment password is sent as a lowercase MD5 hex digest, not as the raw text.
        val pwd = EncryptUtils.encryptMD5ToString(pay_pwd).toLowerCase(Locale.getDefault())
        val map = mapOf(
            "bank_card" to bank_card, "pay_pwd" to pwd
        )
        val map_request = ParamsUtil.getMapRequest(map, logToken)
        return fundService.unbindBankCard(map_request).compose(RxResultCompat.handleResult<Any>())
            .compose(RxSchedulerHepler.io_main())
    }

    //获取银行卡列表
    fun getBankCardList(listLiveData: MutableLiveData<List<BankCardBean>>) {
        val mapRequest = ParamsUtil.getMapRequest(mapOf(), logToken)
        fundService.getBankCardList(mapRequest)
            .compose(RxResultCompat.handleBaseResult(BankListBean::class.java))
            .compose(
                RxSchedulerHepler.io_main()
            ).map {
                it.list
            }.subscribe(object : MySubscriber<List<BankCardBean>>() {
                override fun _onError(t: ExceptionHandle.ResponseThrowable) {
                    // On failure, observers receive an empty list rather than getting no update.
                    listLiveData.value = emptyList()
                }

                override fun _onNext(t: List<BankCardBean>) {
                    // The LiveData value is assigned directly, and LiveData only allows that on
                    // the main thread.
                    listLiveData.value = t
                }
            })
    }

    //检测实名认证状态
    fun checkAccountAuth(): Observable<AuthAccountInfo> {
        //检测实名状态
        val checkAuthRequest = ParamsUtil.getMapRequest(mapOf(), logToken)

        // The real-name status arrives as a plain String. It is parsed further down, in the zip
        // function.
        val firstRequest =
            fundService.checkAuthAccount(checkAuthRequest)
                .compose(RxResultCompat.handleBaseResult(String::class.java))
                .compose(RxSchedulerHepler.io_main())


        //检测银行卡开通状态
        val bankCardAuthRequest = ParamsUtil.getMapRequest(mapOf(), logToken)

        // zip waits until both requests emit and pairs their results. If either one fails, the
        // combined stream fails.
        return Observable.zip(firstRequest,
            fundService.getBankCardAuthInfo(bankCardAuthRequest)
                .compose(RxResultCompat.handleBaseResult(BindAuthInfo::class.java))
                .compose(RxSchedulerHepler.io_main()),
            BiFunction<String, BindAuthInfo, AuthAccountInfo> { t1, t2 ->
                t2.localAuthType = t1.toInt()
                // t1.toInt() throws for non-numeric text, which turns into an error on the stream.
                // The flag is true only for the exact string "3". For example, "3" gives
                // localAuthType 3 and true, while "2" gives 2 and false.
                AuthAccountInfo(t1 == "3", t2)
            })
    }


}
