/*
 * Checks the code sent for a forgotten password. An empty code is refused locally. Otherwise
 * RetrievePwdModelImpl.verifySMSCode posts the phone and code, progress covers the call, and
 * LoadVerifySMSCode runs on the view when the call succeeds.
 */
package com.vallevel.platform.module.login.presenter;

import com.blankj.utilcode.util.StringUtils;
import com.vallevel.library.base.presenter.BasePresenter;
import com.vallevel.platform.module.login.contract.RetrievePwdContract;
import com.vallevel.platform.module.login.model.RetrievePwdModelImpl;
import com.vallevel.platform.utils.http.ExceptionHandle;
import com.vallevel.platform.utils.http.MySubscriber;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public class RetrievePwdPresenterImpl extends BasePresenter<RetrievePwdContract.View> implements RetrievePwdContract.Presenter {

    /**
     * A separate instance from the one the send step's presenter holds.
     */
    private RetrievePwdContract.Model model = new RetrievePwdModelImpl();

    public RetrievePwdPresenterImpl(RetrievePwdContract.View view) {
        super(view);
    }

    @Override
    public void verifySMSCode(String cellphone, String code) {
        // StringUtils.isEmpty counts null and "" as empty. A code made only of spaces passes on to
        // the server.
        if (StringUtils.isEmpty(code)) {
            getView().showMessage("请输入验证码");
            return;
        }
        // The phone is not checked here, unlike in LosePwdPresenterImpl.
        model.verifySMSCode(cellphone, code)
                .compose(getView().<String>bindToLife())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addDisposable(disposable);
                        // Progress appears once the request is subscribed.
                        getView().showProgress();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Runs after success, error or disposal, so progress never stays on
                        // screen.
                        getView().hideProgress();
                    }
                })
                .subscribe(new MySubscriber<String>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable throwable) {
                        // Shows the message from the mapped error.
                        getView().showMessage(throwable.responseMessage);
                    }

                    @Override
                    public void _onNext(String response) {
                        // Reached only on success; the response text is not used.
                        getView().LoadVerifySMSCode();
                    }
                });
    }
}
