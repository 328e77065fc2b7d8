/*
 * Loads the fund screen's data through two independent subscriptions that getAccountData starts
 * together. The first fetches the bank-card state and passes it to loadState. The second runs the
 * account-amount request and then the credit request, dispatching each result to the view by its
 * runtime type. The isRefresh flag only decides whether a progress indicator is shown.
 */
package com.vallevel.platform.module.main.my.fund.presenter;

import com.vallevel.library.base.presenter.BasePresenter;
import com.vallevel.platform.bean.main.my.fund.AccountBean;
import com.vallevel.platform.bean.main.my.fund.BankCardStateInfo;
import com.vallevel.platform.module.main.my.fund.contract.FundContract;
import com.vallevel.platform.module.main.my.fund.model.FundModelImpl;
import com.vallevel.platform.utils.http.ExceptionHandle;
import com.vallevel.platform.utils.http.MySubscriber;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class FundPresenterImpl extends BasePresenter<FundContract.View> implements FundContract.Presenter {

    private FundContract.FundModel fundModel;

    public FundPresenterImpl(FundContract.View view) {
        super(view);
        fundModel = new FundModelImpl();
    }

    @Override
    public void getAccountData(final boolean isRefresh) {
        // This request is not bound to the view lifetime and has no progress handling; an error
        // only shows a message.
        fundModel.queryBankCardState()
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addDisposable(disposable);
                    }
                })
                .subscribe(new MySubscriber<BankCardStateInfo>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable throwable) {
                        getView().showMessage(throwable.message);
                    }

                    @Override
                    public void _onNext(BankCardStateInfo stateInfo) {
                        getView().loadState(stateInfo);
                    }
                });

        // concat subscribes to the credit request only after the amount request completes, so
        // loadAccountData runs before loadAccountCredit, and an error in the first request means
        // the second is never made.
        Observable.concat(fundModel.getAccountAmount(), fundModel.query_account_credit())
                .compose(getView().bindToLife())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addDisposable(disposable);
                        // Progress appears only for refreshes, but hideProgress is called on both
                        // completion and error, so either ending clears it.
                        if (isRefresh) {
                            getView().showProgress();
                        }
                    }
                })
                .subscribe(new MySubscriber<Object>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable throwable) {
                        getView().showMessage(throwable.message);
                        getView().hideProgress();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getView().hideProgress();
                    }

                    @Override
                    public void _onNext(Object o) {
                        // Anything that is not an AccountBean is cast to Integer, so the credit
                        // request must emit Integer values or the cast throws ClassCastException.
                        if (o instanceof AccountBean) {
                            getView().loadAccountData((AccountBean) o);
                        } else {
                            getView().loadAccountCredit((Integer) o);
                        }
                    }
                });
    }

}
