/*
 * Contract for reading the user's review state: the presenter asks, the model emits a
 * UserStateBean, and the view receives it.
 */
package com.vallevel.platform.module.login.register.contract

import com.vallevel.library.base.presenter.IBasePresenter
import com.vallevel.library.base.view.IBaseView
import com.vallevel.platform.bean.login.UserStateBean
import io.reactivex.Observable

interface UserStateContract {

    interface View : IBaseView {
        fun loadUserState(userStateBean: UserStateBean)
    }

    interface Presenter : IBasePresenter<View> {
        fun getUserCheckState()
    }

    interface Model {
        fun getUserCheckState(): Observable<UserStateBean>
    }
}
