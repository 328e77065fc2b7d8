/*
 * Drives the verification-code step of login using the code-verify model: one method requests a
 * code for a login name, and the other checks the entered code. Both chains bind to the view's
 * lifecycle, register their subscription and show progress on subscribe. They hide progress in
 * doFinally, so it clears after success, error or disposal. A successful check stores the returned
 * user and binds push before the view is told.
 */
package com.vallevel.platform.module.login.v2.presenter

import com.vallevel.library.base.presenter.BasePresenter
import com.vallevel.platform.bean.login.UserBean
import com.vallevel.platform.module.login.contract.VerifyContract
import com.vallevel.platform.module.login.model.CoderVerifyModelImpl
import com.vallevel.platform.module.login.v2.LoginVoceVerifyContract
import com.vallevel.platform.utils.CommonUtil
import com.vallevel.platform.utils.http.ExceptionHandle
import com.vallevel.platform.utils.http.MySubscriber
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

class LoginCodeVerifyPresenterImpl(mView: LoginVoceVerifyContract.View) :
    BasePresenter<LoginVoceVerifyContract.View>(mView), LoginVoceVerifyContract.Presenter {

    private val model: VerifyContract.Model = CoderVerifyModelImpl()
    override fun checkLoginVerify(loginName: String, verify_code: String) {
        // checkVerify emits a UserBean. saveUserInfo runs before bindPush, and verifyCodeSuccess
        // comes last, so the view acts only after the user is stored.
        model.checkVerify(loginName, verify_code)
            .compose(view.bindToLife())
            .doOnSubscribe(Consumer<Disposable> { disposable ->
                addDisposable(disposable)
                view.showProgress()
            })
            .doFinally(Action { view.hideProgress() })
            .subscribe(object : MySubscriber<UserBean>() {
                override fun _onNext(userBean: UserBean) {
                    CommonUtil.getInstance().saveUserInfo(userBean)
                    CommonUtil.getInstance().bindPush()
                    view.verifyCodeSuccess()
                }

                override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                    view.showMessage(responseThrowable.responseMessage)
                }
            })
    }

    override fun getLoginVerifyCode(loginName: String) {
        model.resetVerify(loginName)
            .compose(view.bindToLife())
            .doOnSubscribe(Consumer<Disposable> { disposable ->
                addDisposable(disposable)
                view.showProgress()
            })
            .doFinally(Action { view.hideProgress() })
            .subscribe(object : MySubscriber<Any>() {
                override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                    view.showMessage(responseThrowable.responseMessage)
                }

                override fun _onNext(o: Any) {
                    // The reply is expected to be a String; it is cast and shown before
                    // doGetVerifyCodeSuccess is called.
                    view.showMessage(o as String)
                    view.doGetVerifyCodeSuccess()
                }
            })
    }
}
