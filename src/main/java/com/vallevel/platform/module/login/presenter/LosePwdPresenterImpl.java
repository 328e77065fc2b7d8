/*
 * Sends the forgotten-password code. The phone's format is checked locally, then
 * RetrievePwdModelImpl makes the request and the outcome goes back to the SendView. A progress
 * indicator shows from subscription until the call ends. On success, the view gets back the same
 * phone so the next screen can carry it.
 */
package com.vallevel.platform.module.login.presenter;

import com.vallevel.library.base.presenter.BasePresenter;
import com.vallevel.platform.module.login.contract.RetrievePwdContract;
import com.vallevel.platform.module.login.model.RetrievePwdModelImpl;
import com.vallevel.platform.utils.http.ExceptionHandle;
import com.vallevel.platform.utils.http.MySubscriber;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public class LosePwdPresenterImpl extends BasePresenter<RetrievePwdContract.SendView> implements RetrievePwdContract.SendPresenter {

    /**
     * Typed as the contract Model. Only sendSMSCode is used here.
     */
    private RetrievePwdContract.Model model = new RetrievePwdModelImpl();

    public LosePwdPresenterImpl(RetrievePwdContract.SendView view) {
        super(view);
    }

    @Override
    public void sendSMSCode(final String cellphone) {
        // Requires exactly 11 digits, the first being 1. 12345678901 passes. 1234567890 (10
        // digits) or a number containing spaces is refused with no request made.
        if (cellphone == null || !cellphone.matches("^1\\d{10}$")) {
            getView().showMessage("请输入正确的手机号");
            return;
        }
        model.sendSMSCode(cellphone)
                .compose(getView().<String>bindToLife())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Registers the call with the presenter as soon as it is subscribed, then
                        // shows progress.
                        addDisposable(disposable);
                        getView().showProgress();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // doFinally runs after an error, after completion and on disposal, so the
                        // progress indicator is hidden in each case.
                        getView().hideProgress();
                    }
                })
                .subscribe(new MySubscriber<String>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable throwable) {
                        // Shows the message carried by the mapped error.
                        getView().showMessage(throwable.responseMessage);
                    }

                    @Override
                    public void _onNext(String response) {
                        // Passes on the cellphone argument captured by the closure; the response
                        // text is not used.
                        getView().loadSendSMS(cellphone);
                    }
                });
    }
}
