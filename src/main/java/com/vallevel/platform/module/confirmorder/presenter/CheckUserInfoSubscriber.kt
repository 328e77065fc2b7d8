/*
 * Subscriber for a UserBean stream whose value and error handlers both have empty bodies, so
 * neither outcome changes any state here.
 */
package com.vallevel.platform.module.confirmorder.presenter

import com.vallevel.platform.bean.login.UserBean
import com.vallevel.platform.utils.http.ExceptionHandle
import com.vallevel.platform.utils.http.MySubscriber

class CheckUserInfoSubscriber : MySubscriber<UserBean>() {

    override fun _onNext(tObjet: UserBean) {

    }

    override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {

    }
}
