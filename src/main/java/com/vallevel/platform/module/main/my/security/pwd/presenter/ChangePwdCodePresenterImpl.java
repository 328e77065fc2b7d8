/*
 * Two steps reset the pay password. sendCode asks the pay model for a verification code and tells
 * the View when the code is sent. resetPayPwd checks the typed input, hashes the password and
 * sends it with the code through the change-password model. Both requests are bound to the View's
 * lifecycle; only the reset also shows progress and registers its disposable.
 */
package com.vallevel.platform.module.main.my.security.pwd.presenter;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.StringUtils;
import com.vallevel.library.base.presenter.BasePresenter;
import com.vallevel.platform.module.main.my.security.pwd.contract.ChangePwdCodeContract;
import com.vallevel.platform.module.main.my.security.pwd.model.ChangePwdCodeModelImpl;
import com.vallevel.platform.module.pay.contract.PayContract;
import com.vallevel.platform.module.pay.model.PayModelImpl;
import com.vallevel.platform.utils.http.ExceptionHandle;
import com.vallevel.platform.utils.http.MySubscriber;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public class ChangePwdCodePresenterImpl extends BasePresenter<ChangePwdCodeContract.View> implements ChangePwdCodeContract.Presenter {

    /**
     * Two models are used: the pay module's model issues the code, and this package's model
     * submits the new password.
     */
    private ChangePwdCodeContract.Model model = new ChangePwdCodeModelImpl();
    private PayContract.PayModel payModel = new PayModelImpl();

    public ChangePwdCodePresenterImpl(ChangePwdCodeContract.View view) {
        super(view);
    }

    /** The pay code goes to the account's bound phone. */
    @Override
    public void sendCode() {
        payModel.getPayVerify()
                .compose(getView().<String>bindToLife())
                .subscribe(new MySubscriber<String>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable throwable) {
                        getView().showMessage(throwable.responseMessage);
                    }

                    @Override
                    public void _onNext(String message) {
                        getView().loadSendCode();
                    }
                });
    }

    /** The new pay password (six digits, typed twice) goes out as its lower-case MD5, as at payment. */
    @Override
    public void resetPayPwd(String code, String password, String again) {
        // Checks run in order and stop at the first failure, each with its own prompt: empty code,
        // then a length other than 6, then a mismatch. An empty code with password "123456"
        // reports only the missing code.
        if (StringUtils.isEmpty(code)) {
            getView().showMessage("请输入验证码");
            return;
        }
        // Only the length is checked here, so any six characters pass.
        if (password == null || password.length() != 6) {
            getView().showMessage("请输入6位支付密码");
            return;
        }
        // equals is called on the already checked password, so a null again simply counts as a
        // mismatch.
        if (!password.equals(again)) {
            getView().showMessage("两次输入的密码不一致");
            return;
        }
        // Only the 32-character lower-case hex MD5 of the password is sent. toLowerCase is needed
        // because EncryptUtils returns upper-case hex.
        model.resetPayPwd(code, EncryptUtils.encryptMD5ToString(password).toLowerCase())
                .compose(getView().<String>bindToLife())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addDisposable(disposable);
                        getView().showProgress();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        getView().hideProgress();
                    }
                })
                .subscribe(new MySubscriber<String>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable throwable) {
                        getView().showMessage(throwable.responseMessage);
                    }

                    @Override
                    public void _onNext(String response) {
                        // The server's reply text is shown before the View reacts to the success.
                        getView().showMessage(response);
                        getView().loadResetPayPwd();
                    }
                });
    }
}
