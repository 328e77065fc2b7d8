package com.vallevel.platform.module.login.v2

import com.vallevel.library.base.presenter.IBasePresenter
import com.vallevel.library.base.view.IBaseView
import com.vallevel.platform.module.base.IBaseModel
import io.reactivex.Observable

/** User name and password of an account first made by a phone login. */
interface LoginSettingContract {

    interface View : IBaseView {
        fun updateSuccess()
    }

    interface Presenter : IBasePresenter<View> {
        fun updateUserInfo(login_name: String, user_pwd: String)
    }

    interface Model : IBaseModel {
        fun updateUserInfo(login_name: String, user_pwd: String): Observable<String>
    }
}
