/*
 * Submits the new login password for a phone whose code has already been checked. The password
 * length is checked locally, then its MD5 hash goes out through
 * RetrievePwdModelImpl.resetLoginPwd. Progress is shown for the whole call, and the view hears
 * either the error message or loadResetLoginPwd.
 */
package com.vallevel.platform.module.login.presenter;

import com.blankj.utilcode.util.EncryptUtils;
import com.vallevel.library.base.presenter.BasePresenter;
import com.vallevel.platform.module.login.contract.ResetLoginPwdContract;
import com.vallevel.platform.module.login.model.RetrievePwdModelImpl;
import com.vallevel.platform.utils.http.ExceptionHandle;
import com.vallevel.platform.utils.http.MySubscriber;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public class ResetLoginPwdPresenterImpl extends BasePresenter<ResetLoginPwdContract.View> implements ResetLoginPwdContract.Presenter {

    /**
     * Same implementation class as the code step uses, reached through
     * ResetLoginPwdContract.Model.
     */
    private ResetLoginPwdContract.Model model = new RetrievePwdModelImpl();

    public ResetLoginPwdPresenterImpl(ResetLoginPwdContract.View view) {
        super(view);
    }

    /** The password goes out as its lower-case MD5, as at login. */
    @Override
    public void resetLoginPwd(String cellphone, String password) {
        // Length is counted in chars, 6 to 20 inclusive. abc12 (5 chars), any 21-char text and
        // null are all refused before a request is made.
        if (password == null || password.length() < 6 || password.length() > 20) {
            getView().showMessage("请输入6-20位密码");
            return;
        }
        // Example: abc123 is sent as its 32 hex digits of MD5, lower-cased here. This method does
        // not check the cellphone.
        model.resetLoginPwd(cellphone, EncryptUtils.encryptMD5ToString(password).toLowerCase())
                .compose(getView().<String>bindToLife())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addDisposable(disposable);
                        // Progress starts only once the request is actually subscribed.
                        getView().showProgress();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Hidden after success, error or disposal alike.
                        getView().hideProgress();
                    }
                })
                .subscribe(new MySubscriber<String>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable throwable) {
                        // Only the mapped message reaches the view.
                        getView().showMessage(throwable.responseMessage);
                    }

                    @Override
                    public void _onNext(String response) {
                        // The response text is ignored; the view is only told that the reset
                        // succeeded.
                        getView().loadResetLoginPwd();
                    }
                });
    }
}
