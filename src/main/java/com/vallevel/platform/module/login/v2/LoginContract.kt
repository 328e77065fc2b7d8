/*
 * Declares the view, presenter and model roles of the v2 login screen. The presenter takes a user
 * name and password, and the model exposes each server call as an Observable. The view receives
 * either a logged-in UserBean or a prompt to verify with a code.
 */
package com.vallevel.platform.module.login.v2

import com.vallevel.library.base.presenter.IBasePresenter
import com.vallevel.library.base.view.IBaseView
import com.vallevel.platform.bean.login.UserBean
import com.vallevel.platform.bean.register.ProtocolBean
import com.vallevel.platform.module.base.IBaseModel
import io.reactivex.Observable

interface LoginContract {

    interface View : IBaseView {
        fun doLoginSuccess(userBean: UserBean)

        // 登录一步验证，需要验证码
        fun doLoginVerify(login_name: String, messageStr: String)
    }

    interface Presenter : IBasePresenter<View?> {
        fun doUserLogin(user: String, pswStr: String)
    }

    interface Model : IBaseModel {
        fun getUserInfo(): Observable<UserBean>

        fun doLogin(login_name: String, user_pwd: String): Observable<String>

        fun getProtocol(): Observable<ProtocolBean>

        fun doPhoneLogin(mobile_phone: String, verify_code: String): Observable<String>

        fun getPhoneLoginCode(mobile_phone: String): Observable<Any>
    }
}
