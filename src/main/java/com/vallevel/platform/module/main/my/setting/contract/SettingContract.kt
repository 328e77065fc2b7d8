/*
 * Defines the MVP contract for the settings screen: the presenter starts logout, version checks,
 * login-name changes and head-image updates, and the view gets a matching callback for each
 * outcome.
 */
package com.vallevel.platform.module.main.my.setting.contract

import com.vallevel.library.base.presenter.IBasePresenter
import com.vallevel.library.base.view.IBaseView
import com.vallevel.platform.bean.login.UpdateBean

interface SettingContract {

    interface LoginOutView : IBaseView {
        fun startLoginOut()
        fun loginOutSuccess()
        fun loginOutFaild()
        /**
         * isChecked is the flag given to Presenter.getVersion, handed back unchanged.
         */
        fun needUpdate(isChecked: Boolean, updateBean: UpdateBean)
        fun notUpdate(isChecked: Boolean)
        fun updateLoginNameSuccess()
        fun updateLoginNameError()
        fun updateUserHead()
    }


    interface Presenter : IBasePresenter<LoginOutView> {
        fun getLoginOut()

        fun getVersion(isChecked: Boolean)

        fun updateLoginName(login_name: String)

        fun updateUserHead(headUrl: String)

    }
}
