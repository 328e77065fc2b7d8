/*
 * Runs phone-number login for the v2 screen: it requests an SMS code, logs in with that code, and
 * loads the protocol text for the view. Each request comes from LoginModelImpl, is bound to the
 * view's lifecycle and is registered with the presenter. The code and login requests also show
 * progress and hide it in doFinally. The login reply arrives as raw JSON text and is parsed here,
 * and its status code chooses between the view's login and register callbacks.
 */
package com.vallevel.platform.module.login.v2.presenter

import com.vallevel.library.base.presenter.BasePresenter
import com.vallevel.platform.bean.login.UserBean
import com.vallevel.platform.bean.register.ProtocolBean
import com.vallevel.platform.module.login.v2.LoginContract
import com.vallevel.platform.module.login.v2.LoginPhoneContract
import com.vallevel.platform.module.login.v2.model.LoginModelImpl
import com.vallevel.platform.utils.CommonUtil
import com.vallevel.platform.utils.gson.GsonUtil
import com.vallevel.platform.utils.http.ExceptionHandle
import com.vallevel.platform.utils.http.HttpResult
import com.vallevel.platform.utils.http.MySubscriber
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

class LoginPhonePresenterImpl(mView: LoginPhoneContract.View) :
    BasePresenter<LoginPhoneContract.View>(mView), LoginPhoneContract.Presenter {

    val model: LoginContract.Model = LoginModelImpl()

    /**
     * 手机短信验证码登录
     */
    override fun doPhoneLogin(phone: String, smsCode: String) {
        // Empty input stops before any request is made, so no progress is shown and the view only
        // gets a prompt.
        if (phone.isEmpty()) {
            view.showMessage("请输入号码")
            return
        }
        if (smsCode.isEmpty()) {
            view.showMessage("请输入验证码")
            return
        }
        model.doPhoneLogin(phone, smsCode)
            .compose(view.bindToLife())
            .doOnSubscribe(Consumer<Disposable> { disposable ->
                addDisposable(disposable)
                view.showProgress()
            })
            .doFinally(Action { view.hideProgress() })
            .subscribe(object : MySubscriber<String>() {
                override fun _onNext(tObjet: String) {
                    // Search history is cleared as soon as any login reply arrives, before its
                    // code is checked.
                    CommonUtil.getInstance().cleanSearchHistoryData()
                    // The same JSON is parsed twice: once as HttpResult for its code, and once
                    // through fromHttpParsing for the user. Code 200 calls doLoginSuccess, 500
                    // calls doRegisterSuccess, and any other code calls neither.
                    val httpResult = GsonUtil.getInstance().fromJson(tObjet, HttpResult::class.java)
                    val userBean =
                        GsonUtil.getInstance().fromHttpParsing(tObjet, UserBean::class.java)
                    if (httpResult.code == 200) {
                        view.doLoginSuccess(userBean)
                    } else if (httpResult.code == 500) {
                        view.doRegisterSuccess(userBean)
                    }
                }

                override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                    view.showMessage(responseThrowable.responseMessage)
                }
            })
    }

    override fun getProtocol() {
        // No progress is shown and errors are ignored, so a failed protocol load leaves the view
        // unchanged.
        model.getProtocol()
            .compose(view.bindToLife())
            .doOnSubscribe(Consumer { disposable -> addDisposable(disposable) })
            .doFinally(Action { })
            .subscribe(object : MySubscriber<ProtocolBean>() {
                public override fun _onNext(tObjet: ProtocolBean) {
                    view.loadWebViewProtocol(tObjet)
                }

                public override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {}
            })
    }

    /**
     * 获取手机短信登录验证码
     */
    override fun getPhoneLoginCode(phone: String) {
        if (phone.isEmpty()) {
            view.showMessage("请输入号码")
            return
        }
        model.getPhoneLoginCode(phone)
            .compose(view.bindToLife())
            .doOnSubscribe(Consumer<Disposable> { disposable ->
                addDisposable(disposable)
                view.showProgress()
            })
            .doFinally(Action { view.hideProgress() })
            .subscribe(object : MySubscriber<Any>() {
                override fun _onNext(tObjet: Any) {
                    view.showMessage("验证码发送成功")
                    view.getPhoneCodeSuccess()
                }

                override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                    // The failure callback runs before the server's message is shown.
                    view.getPhoneCodeFail()
                    view.showMessage(responseThrowable.responseMessage)
                }
            })
    }


}
