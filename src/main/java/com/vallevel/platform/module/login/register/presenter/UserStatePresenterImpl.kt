/*
 * Loads the user's check state into a view. The model builds the request, and this presenter
 * subscribes to it and registers the subscription with the base presenter. It then maps the result
 * onto the view's loading, content and error states.
 */
package com.vallevel.platform.module.login.register.presenter

import com.vallevel.library.base.presenter.BasePresenter
import com.vallevel.platform.bean.login.UserStateBean
import com.vallevel.platform.module.login.register.contract.UserStateContract
import com.vallevel.platform.module.login.register.model.UserStateModelImpl
import com.vallevel.platform.utils.http.ExceptionHandle
import com.vallevel.platform.utils.http.MySubscriber
import io.reactivex.disposables.Disposable

class UserStatePresenterImpl(view: UserStateContract.View) :
    BasePresenter<UserStateContract.View>(view), UserStateContract.Presenter {

    val model: UserStateContract.Model = UserStateModelImpl()

    override fun getUserCheckState() {
        // showLoading runs on subscribe. On success the bean is handed over before showContent, so
        // the view already holds the data when it switches. On failure only showError is called.
        model.getUserCheckState()
            .doOnSubscribe { disposable: Disposable ->
                addDisposable(disposable)
                view.showLoading()
            }
            .subscribe(object : MySubscriber<UserStateBean>() {
                override fun _onNext(tObjet: UserStateBean) {
                    view.loadUserState(tObjet)
                    view.showContent()
                }

                override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                    view.showError(responseThrowable.responseMessage)
                }
            })
    }


}
