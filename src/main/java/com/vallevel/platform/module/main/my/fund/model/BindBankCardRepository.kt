/*
 * Builds and sends the bank-card binding requests through a FundService that is created lazily.
 * There are three calls: checking card details, binding the card with a verification code, and
 * requesting an SMS verification code. Each call assembles a parameter map and wraps it with
 * ParamsUtil.getMapRequest and the instance's logToken. It then applies
 * RxResultCompat.handleBaseResult followed by RxSchedulerHepler.io_main. The check and bind calls
 * return Observables for the caller to subscribe to. The verification-code call subscribes on its
 * own and reports through a ResultCallBack.
 */
package com.vallevel.platform.module.main.my.fund.model

import com.vallevel.platform.api.FundService
import com.vallevel.platform.api.ResultCallBack
import com.vallevel.platform.bean.main.my.fund.AuthResultBankCardInfo
import com.vallevel.platform.utils.ParamsUtil
import com.vallevel.platform.utils.http.ExceptionHandle
import com.vallevel.platform.utils.http.MySubscriber
import com.vallevel.platform.utils.http.RetrofitUtil
import com.vallevel.platform.utils.http.RxResultCompat
import com.vallevel.platform.utils.http.RxSchedulerHepler

import io.reactivex.Observable

import java.util.UUID

class BindBankCardRepository {
    /**
     * The service is created on first access rather than when the repository is constructed.
     */
    private val retrofitService: FundService by lazy { RetrofitUtil.createService(FundService::class.java) }
    private val logToken = "${UUID.randomUUID()}"

    //检测卡信息
    fun checkBankCardInfo(
        bind_type: Int,//绑定类型： 1: 花名检测 2:企业检测
        bank_card: String,//银行卡号
        bank_code: String, //银行编号
        mobile_number: String = "",//银行绑定的手机号
        user_company_uscc: String = ""//企业信用代码
    ): Observable<AuthResultBankCardInfo> {
        // The three required fields are always sent, and bind_type is kept as an Int.
        val paramsMap = mutableMapOf<String, Any>(
            "bind_type" to bind_type,
            "bank_card" to bank_card,
            "bank_code" to bank_code,
        )
        // Optional fields are added only when non-empty, so leaving the default "" omits the key
        // entirely.
        if(mobile_number.isNotEmpty()) paramsMap["mobile_number"] = mobile_number
        if (user_company_uscc.isNotEmpty()) paramsMap["user_company_uscc"] = user_company_uscc
        val mapRequest = ParamsUtil.getMapRequest(paramsMap.toMap(), logToken)

        return retrofitService.checkBankCardInfo(mapRequest)
            .compose(RxResultCompat.handleBaseResult(AuthResultBankCardInfo::class.java))
            .compose(RxSchedulerHepler.io_main())
    }

    //绑卡接口
    fun bindBankCard(
        bind_type: Int,//绑定类型： 1: 花名检测 2:企业检测
        bank_card: String,//银行卡号
        bank_code: String, //银行编号
        mobile_number: String = "",//银行绑定的手机号
        user_company_uscc: String = "",//企业信用代码
        verify_code: String,//验证码
    ): Observable<String> {
        val paramsMap = mutableMapOf<String, Any>(
            "bind_type" to bind_type,
            "bank_card" to bank_card,
            "bank_code" to bank_code,
        )
        // Unlike the check call, the choice here depends on bind_type, not on emptiness. With
        // bind_type 1, mobile_number is sent even when it is empty. Any other value, such as 2,
        // sends user_company_uscc instead.
        if (bind_type == 1) {
            paramsMap["mobile_number"] = mobile_number
        } else {
            paramsMap["user_company_uscc"] = user_company_uscc
        }
        // verify_code is always included, even when it is an empty string.
        paramsMap["verify_code"] = verify_code

        // toMap passes a read-only copy of the assembled parameters.
        val mapRequest = ParamsUtil.getMapRequest(paramsMap.toMap(), logToken)

        return retrofitService.bindBankCard(mapRequest)
            .compose(RxResultCompat.handleBaseResult(String::class.java))
            .compose(RxSchedulerHepler.io_main())
    }

// 获取短信验证码
fun getBankCardVerifyCode(
    mobile_number: String,
    resultCallBack: ResultCallBack<String>,
) {
    val params = mapOf(
        "mobile_number" to mobile_number,
    )
    val mapRequest = ParamsUtil.getMapRequest(params, logToken)

    retrofitService.getBankCardVerifyCode(mapRequest)
        .compose(RxResultCompat.handleBaseResult(String::class.java))
        .compose(RxSchedulerHepler.io_main())
        .subscribe(object : MySubscriber<String>() {
            override fun _onError(t: ExceptionHandle.ResponseThrowable) {
                // Only the response message reaches the caller; the exception itself is not passed
                // on.
                resultCallBack.onFailure(t.responseMessage)
            }

            override fun _onNext(t: String) {
                // The server's String result is handed to onSuccess unchanged.
                resultCallBack.onSuccess(t)
            }
        })
}
}
