package com.vallevel.platform.module.login.v2

import com.vallevel.library.base.presenter.IBasePresenter
import com.vallevel.library.base.view.IBaseView

/**
 * The code a password login must pass when the server asks for one. The requests are made by
 * VerifyContract.Model.
 */
interface LoginVoceVerifyContract {

    interface View : IBaseView {
        fun verifyCodeSuccess()

        fun doGetCodeError()

        fun doGetVerifyCodeSuccess()
    }

    interface Presenter : IBasePresenter<View> {
        fun checkLoginVerify(loginName: String, verify_code: String)

        fun getLoginVerifyCode(loginName: String)
    }
}
