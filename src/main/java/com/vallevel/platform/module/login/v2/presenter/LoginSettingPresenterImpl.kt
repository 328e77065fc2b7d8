/*
 * Checks a new login name and password, then sends the name with the MD5-hashed password to the
 * settings model. On success it stores the new name locally and notifies the view. The checks stop
 * at the first failure, and each shows its own message. The request is composed with the view's
 * bindToLife and registered through addDisposable. Progress is shown on subscribe and hidden in
 * doFinally.
 */
package com.vallevel.platform.module.login.v2.presenter

class LoginSettingPresenterImpl constructor(view: com.vallevel.platform.module.login.v2.LoginSettingContract.View) : com.vallevel.library.base.presenter.BasePresenter<com.vallevel.platform.module.login.v2.LoginSettingContract.View>(view), com.vallevel.platform.module.login.v2.LoginSettingContract.Presenter {

    val model: com.vallevel.platform.module.login.v2.LoginSettingContract.Model = com.vallevel.platform.module.login.v2.model.LoginSettingModelImpl()

    override fun updateUserInfo(login_name: String, user_pwd: String) {
        if (login_name.length == 0) {
            this.getView()!!.showMessage("请输入用户名")
            return
        }
        // This check runs before the length check, so a name rejected here never reaches the 4–16
        // length message.
        if (com.vallevel.platform.utils.Validator.isUserNameNumber(login_name)) {
            this.getView()!!.showMessage("用户名不能为纯数字")
            return
        }

        if (!com.vallevel.platform.utils.Validator.isUserNameLength(login_name)) {
            this.getView()!!.showMessage("用户名长度为4-16个字符")
            return
        }
        if (!com.vallevel.platform.utils.Validator.isUserNameCheck(login_name)) {
            this.getView()!!.showMessage("用户名只能包含中文、下划线（英文），字母，数字")
            return
        }

        if (user_pwd.length == 0) {
            this.getView()!!.showMessage("请输入密码")
            return
        }

        // Both bounds are inclusive. For example, 6 and 20 characters pass, while 5 or 21 are
        // rejected.
        if (user_pwd.length < 6 || user_pwd.length > 20) {
            this.getView()!!.showMessage("请输入6-20位密码")
            return
        }


        var psw = com.blankj.utilcode.util.EncryptUtils.encryptMD5ToString(user_pwd)
        psw = psw.toLowerCase()

        this.model.updateUserInfo(login_name,psw)
                .compose(this.getView()!!.bindToLife())
                .doOnSubscribe { t ->
                    this@LoginSettingPresenterImpl.addDisposable(t)
                    this@LoginSettingPresenterImpl.getView()!!.showProgress()
                }
                .doFinally { this.getView()!!.hideProgress() }
                .subscribe(object : com.vallevel.platform.utils.http.MySubscriber<String>() {
                    override fun _onError(responseThrowable: com.vallevel.platform.utils.http.ExceptionHandle.ResponseThrowable) {
                        this@LoginSettingPresenterImpl.getView()!!.showMessage(responseThrowable.responseMessage)
                    }

                    // The returned string is not read. Success only caches login_name through
                    // CommonUtil and then calls updateSuccess.
                    override fun _onNext(tObjet: String) {
                        com.vallevel.platform.utils.CommonUtil.getInstance().updateLoginName(login_name)
                        this@LoginSettingPresenterImpl.getView()!!.updateSuccess()
                    }
                })
    }


}
