/*
 * Drives the settings screen by reusing the login module's model for four server calls: changing
 * the head image, logging out, checking the app version and renaming the login. Each call composes
 * the view's bindToLife transformer, registers its disposable with addDisposable on subscribe and
 * reports back through LoginOutView callbacks. The head-image, logout and rename calls show
 * progress on subscribe and hide it in doFinally, so the indicator clears on success, error or
 * disposal. The version check shows no progress.
 */
package com.vallevel.platform.module.main.my.setting.presenter

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.vallevel.library.base.presenter.BasePresenter
import com.vallevel.platform.bean.login.UpdateBean
import com.vallevel.platform.module.login.contract.LoginContract
import com.vallevel.platform.module.login.model.LoginModelImpl
import com.vallevel.platform.module.main.my.setting.contract.SettingContract
import com.vallevel.platform.utils.CommonUtil
import com.vallevel.platform.utils.http.ExceptionHandle
import com.vallevel.platform.utils.http.MySubscriber

import io.reactivex.ObservableTransformer

@Suppress("UNCHECKED_CAST")
class SettingPresenterImpl(contractAction: SettingContract.LoginOutView) : BasePresenter<SettingContract.LoginOutView>(contractAction), SettingContract.Presenter {
    /**
     * 登录模块的 model
     */
    private val mLoginModelImpl: LoginContract.LoginModel = LoginModelImpl()

    /**
     * On success, the new URL is written into the cached user info before the view is told, so
     * later reads from CommonUtil see the new head.
     */
    override fun updateUserHead(headUrl: String) {
        mLoginModelImpl.updateUserHead(headUrl)
                .compose(view.bindToLife<Any>() as ObservableTransformer<Any, Any>)
                .doOnSubscribe { disposable ->
                    addDisposable(disposable)
                    view.showProgress()
                }.doFinally { view.hideProgress() }
                .subscribe(object : MySubscriber<Any>() {
                    override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                        view?.showMessage(responseThrowable.responseMessage)
                    }

                    override fun _onNext(tObjet: Any) {
                        view?.showMessage("更新用户头像成功！")

                        //更新 CommonUtil 数据
                        val userBean = CommonUtil.getInstance().userInfo
                        // This is the same headUrl sent to the server, stored locally only after
                        // the call succeeded.
                        userBean.user_head_imgurl = headUrl
                        CommonUtil.getInstance().saveUserInfo(userBean)

                        view?.updateUserHead()
                    }
                })
    }

    override fun getLoginOut() {
        mLoginModelImpl.getLogout()
                .compose(view.bindToLife<String>() as ObservableTransformer<String, String>)
                .doOnSubscribe { disposable ->
                    addDisposable(disposable)
                    view.showProgress()
                    // startLoginOut fires at subscription, before any response, alongside the
                    // progress indicator.
                    view.startLoginOut()
                }.doFinally { view.hideProgress() }
                .subscribe(object : MySubscriber<String>() {
                    override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                        view.showMessage(responseThrowable.responseMessage)
                        view.loginOutFaild()
                    }

                    override fun _onNext(tObjet: String) {
                        // The !! throws on a null string; the response text is only logged.
                        LogUtils.d(tObjet!!)
                        view.loginOutSuccess()
                    }
                })
    }

    override fun getVersion(isChecked: Boolean) {
        // isChecked plays no part in the decision; it is only forwarded to whichever view callback
        // is chosen.
        mLoginModelImpl.checkVersion()
                .compose(view.bindToLife<UpdateBean>() as ObservableTransformer<UpdateBean, UpdateBean>)
                .doOnSubscribe { disposable ->
                    addDisposable(disposable)
                }
                .subscribe(object : MySubscriber<UpdateBean>() {
                    override fun _onNext(tObjet: UpdateBean) {
                        // Example: latest_version_code 12 against an installed code of 11 calls
                        // needUpdate; 11 or lower calls notUpdate, so equal codes count as up to
                        // date.
                        if (tObjet.latest_version_code > AppUtils.getAppVersionCode()) {
                            view.needUpdate(isChecked, tObjet)
                        } else {
                            view.notUpdate(isChecked)
                        }
                    }

                    override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {

                    }
                })
    }

    /**
     * A successful rename shows a message asking the user to log in again and then calls
     * updateLoginNameSuccess. A failure calls updateLoginNameError before showing the server's
     * message.
     */
    override fun updateLoginName(login_name: String) {
        mLoginModelImpl.updateLoginName(login_name)
                .compose(view.bindToLife<Any>() as ObservableTransformer<Any, Any>)
                .doOnSubscribe { disposable ->
                    addDisposable(disposable)
                    view.showProgress()
                }.doFinally { view.hideProgress() }
                .subscribe(object : MySubscriber<Any>() {

                    override fun _onNext(tObjet: Any) {
                        view.showMessage("修改成功，请重新登录")
                        view.updateLoginNameSuccess()
                    }

                    override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                        view.updateLoginNameError()
                        view.showMessage(responseThrowable.responseMessage)
                    }

                })


    }


}
