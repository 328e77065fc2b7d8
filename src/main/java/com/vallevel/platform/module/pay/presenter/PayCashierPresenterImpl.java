/*
 * Turns a comma-separated string of pay ids into one pay id for the cashier view. The ids are
 * split into a list and passed to PayCashierModelImpl.getPayId, and each emitted id is loaded into
 * the view. Loading is shown at subscription, and the error message is shown on failure.
 */
package com.vallevel.platform.module.pay.presenter;

import com.vallevel.library.base.presenter.BasePresenter;
import com.vallevel.platform.module.pay.contract.PayCashierContract;
import com.vallevel.platform.module.pay.model.PayCashierModelImpl;
import com.vallevel.platform.utils.http.ExceptionHandle;
import com.vallevel.platform.utils.http.MySubscriber;

import java.util.Arrays;

public class PayCashierPresenterImpl extends BasePresenter<PayCashierContract.View> implements PayCashierContract.Presenter {

    private PayCashierContract.Model model;

    public PayCashierPresenterImpl(PayCashierContract.View view) {
        super(view);
        model = new PayCashierModelImpl();
    }

    @Override
    public void getPayId(String payIds) {
        // String.split drops trailing empty pieces, so "12,34," gives ["12","34"], while "12,,34"
        // keeps an empty middle entry.
        String[] pays = payIds.split(",");
        model.getPayId(Arrays.asList(pays))
                .doOnSubscribe(disposable -> {
                    addDisposable(disposable);
                    getView().showLoading();
                })
                .subscribe(new MySubscriber<String>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable e) {
                        getView().showError(e.message);
                    }

                    @Override
                    public void _onNext(String payId) {
                        getView().loadPayId(payId);
                        getView().showContent();
                    }
                });
    }
}
