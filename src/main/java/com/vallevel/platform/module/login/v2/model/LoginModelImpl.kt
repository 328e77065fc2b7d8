/*
 * Builds the v2 login requests, each returned as an Observable with io_main scheduling. The calls
 * that take arguments clear the shared paramsMap from BaseModel, fill it, and pass it through
 * getParams; getProtocol sends the base params instead. Each call picks its own RxResultCompat
 * handler, and that handler decides how the server reply is unwrapped.
 */
package com.vallevel.platform.module.login.v2.model

import com.vallevel.platform.bean.login.UserBean
import com.vallevel.platform.bean.register.ProtocolBean
import com.vallevel.platform.module.base.BaseModel
import com.vallevel.platform.module.login.v2.LoginContract
import com.vallevel.platform.utils.http.RetrofitUtil
import com.vallevel.platform.utils.http.RxResultCompat
import com.vallevel.platform.utils.http.RxSchedulerHepler
import io.reactivex.Observable

class LoginModelImpl : BaseModel(), LoginContract.Model {

    override fun getProtocol(): Observable<ProtocolBean> {
        return RetrofitUtil.getDefault()
            .getProtocol(params)
            .compose(RxResultCompat.handleBaseResult(ProtocolBean::class.java))
            .compose(RxSchedulerHepler.io_main())
    }

    override fun getUserInfo(): Observable<UserBean> {
        TODO("not implemented")
    }

    override fun doLogin(login_name: String, user_pwd: String): Observable<String> {
        // Clearing first keeps keys from an earlier call on this instance, such as verify_code,
        // out of this request, because paramsMap is shared by every method.
        paramsMap.clear()
        paramsMap.apply {
            this["login_name"] = login_name
            this["user_pwd"] = user_pwd
        }
        // The reply comes back as a String rather than a bean, which leaves parsing to the caller.
        return RetrofitUtil.getDefault()
            .login(getParams(paramsMap))
            .compose(RxResultCompat.handleLoginResult(String::class.java))
            .compose(RxSchedulerHepler.io_main())
    }

    override fun doPhoneLogin(mobile_phone: String, verify_code: String): Observable<String> {
        paramsMap.clear()
        paramsMap.apply {
            this["mobile_phone"] = mobile_phone
            this["verify_code"] = verify_code
        }
        return RetrofitUtil.getDefault()
            .doMobileLogin(getParams(paramsMap))
            .compose(RxResultCompat.handlePhoneLoginResult(String::class.java))
            .compose(RxSchedulerHepler.io_main())
    }

    /**
     * 获取手机短信登录验证码
     */
    override fun getPhoneLoginCode(mobile_phone: String): Observable<Any> {
        paramsMap.clear()
        paramsMap.apply {
            this["mobile_phone"] = mobile_phone
        }
        // The result type is Any, so callers can only react to success or failure.
        return RetrofitUtil.getDefault()
            .getPhoneLoginVerifyCode(getParams(paramsMap))
            .compose(RxResultCompat.handleResult<Any>())
            .compose(RxSchedulerHepler.io_main())
    }


}
