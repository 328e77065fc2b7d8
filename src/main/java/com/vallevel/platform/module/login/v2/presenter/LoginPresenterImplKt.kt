/*
 * Validates the username and password, hashes the password, and sends it to the login model. Each
 * reply is then turned into either an HttpResult or a UserBean and passed to the view. A failed
 * check shows one message and stops, so no request is made. Subscribing registers the disposable
 * with the base presenter and shows progress; doFinally hides it again. _onNext chooses the view
 * callback by the runtime type of the emitted object.
 */
package com.vallevel.platform.module.login.v2.presenter

import io.reactivex.Observable

class LoginPresenterImplKt constructor(view: com.vallevel.platform.module.login.v2.LoginContract.View) : com.vallevel.library.base.presenter.BasePresenter<com.vallevel.platform.module.login.v2.LoginContract.View>(view), com.vallevel.platform.module.login.v2.LoginContract.Presenter {

    val model: com.vallevel.platform.module.login.v2.LoginContract.Model = com.vallevel.platform.module.login.v2.model.LoginModelImpl()

    override fun doUserLogin(user: String, pswStr: String):Unit {
        // The checks run in this order. An empty password is reported before a short one. A
        // 5-character password fails at the length check, and Validator.isLoginUser only runs once
        // the password is at least 6 characters.
        if (user.length == 0) {
            this.getView()!!.showMessage("请输入账号")
            return
        }
        if (pswStr.length == 0) {
            this.getView()!!.showMessage("请输入密码")
            return
        }
        if (pswStr.length < 6) {
            this.getView()!!.showMessage("请输入正确密码")
            return
        }
        if (!com.vallevel.platform.utils.Validator.isLoginUser(user)) {
            this.getView()!!.showMessage("请输入正确的用户名")
            return
        }


        // Only the lowercase hex MD5 of the password is sent, never the typed text.
        var psw = com.blankj.utilcode.util.EncryptUtils.encryptMD5ToString(pswStr)
        psw = psw.toLowerCase()
        this.model.doLogin(user, psw)
                .flatMap({ loginStr ->
                    val httpResult = com.vallevel.platform.utils.gson.GsonUtil.getInstance().fromJson(loginStr, com.vallevel.platform.utils.http.HttpResult::class.java)
                    // A code of 500 emits the parsed HttpResult itself. Any other code parses the
                    // same string again as a UserBean, so the stream element type is Any.
                    val mObservable: Observable<out Any> = if (httpResult.code == 500) {//code=500 需要验证码登录
                        Observable.just(httpResult)
                    } else {
                        Observable.just<com.vallevel.platform.bean.login.UserBean>(com.vallevel.platform.utils.gson.GsonUtil.getInstance().fromHttpParsing(loginStr, com.vallevel.platform.bean.login.UserBean::class.java))
                    }
                    mObservable
                })
                .doOnSubscribe { t ->
                    this@LoginPresenterImplKt.addDisposable(t)
                    this@LoginPresenterImplKt.getView()!!.showProgress()
                }
                .doFinally { this.getView()!!.hideProgress() }
                .subscribe(object : com.vallevel.platform.utils.http.MySubscriber<Any>() {
                    override fun _onError(responseThrowable: com.vallevel.platform.utils.http.ExceptionHandle.ResponseThrowable):Unit {
                        this@LoginPresenterImplKt.getView()!!.showMessage(responseThrowable.responseMessage)
                    }

                    override fun _onNext(tObjet: Any):Unit {
                        // Search history is cleared before routing, for both the verification
                        // reply and the success reply.
                        com.vallevel.platform.utils.CommonUtil.getInstance().cleanSearchHistoryData()
                        // The HttpResult check comes first. Its obj, as text, is passed to the
                        // verification screen. Any other type is ignored.
                        if (tObjet is com.vallevel.platform.utils.http.HttpResult<*>) {
                            this@LoginPresenterImplKt.getView()!!.doLoginVerify(user, tObjet.obj.toString())
                        } else {
                            if (tObjet is com.vallevel.platform.bean.login.UserBean) {
                                this@LoginPresenterImplKt.getView()!!.doLoginSuccess(tObjet)
                            }

                        }
                    }
                })
    }
}
