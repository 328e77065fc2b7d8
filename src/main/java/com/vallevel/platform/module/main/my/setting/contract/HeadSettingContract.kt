/*
 * Ties the user head list together: the presenter's getUserData asks for the data. The model's
 * getUserData emits UserHeadBean lists, and the view shows them through loadUserHeadList.
 */
package com.vallevel.platform.module.main.my.setting.contract

import com.vallevel.library.base.presenter.IBasePresenter
import com.vallevel.library.base.view.IBaseView
import com.vallevel.platform.bean.main.my.UserHeadBean

import io.reactivex.Observable

interface HeadSettingContract {
    interface Model {
        fun getUserData(): Observable<List<UserHeadBean>>
    }

    interface View : IBaseView {
        fun loadUserHeadList(list: List<UserHeadBean>)
    }

    interface Presenter : IBasePresenter<View> {
        fun getUserData()
    }
}
