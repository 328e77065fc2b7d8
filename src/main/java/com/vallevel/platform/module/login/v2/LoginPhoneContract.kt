package com.vallevel.platform.module.login.v2

import com.vallevel.library.base.presenter.IBasePresenter
import com.vallevel.library.base.view.IBaseView
import com.vallevel.platform.bean.login.UserBean
import com.vallevel.platform.bean.register.ProtocolBean

/**
 * Login or registration with the phone and a code sent to it. The requests are made by
 * LoginContract.Model.
 */
interface LoginPhoneContract {

    interface View : IBaseView {
        fun loadWebViewProtocol(mProtocolBean: ProtocolBean)

        fun getPhoneCodeFail()

        fun getPhoneCodeSuccess()

        fun doLoginSuccess(userBean: UserBean)

        // 新用户：手机号首次登录即注册
        fun doRegisterSuccess(userBean: UserBean)
    }

    interface Presenter : IBasePresenter<View> {
        fun doPhoneLogin(phone: String, smsCode: String)

        fun getProtocol()

        fun getPhoneLoginCode(phone: String)
    }
}
