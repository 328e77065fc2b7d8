/*
 * Polls RechargeModelImpl with the order number on an RxJava interval and tells the view once the
 * charge reads as paid, or reports the first error. The chain is bound to the view's life and
 * registered through addDisposable, so it can end with the view as well as after success.
 */
package com.vallevel.platform.module.pay.recharge.presenter;

import com.vallevel.library.base.presenter.BasePresenter;
import com.vallevel.platform.module.pay.recharge.contract.PosRechargeContract;
import com.vallevel.platform.module.pay.recharge.contract.RechargeContract;
import com.vallevel.platform.module.pay.recharge.model.RechargeModelImpl;
import com.vallevel.platform.utils.http.ExceptionHandle;
import com.vallevel.platform.utils.http.MySubscriber;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

/**
 * Asks the server every 3 seconds whether the charge has been paid at the POS, until it has (check
 * status 1).
 */
public class PosRechargePresenterImpl extends BasePresenter<PosRechargeContract.View> implements PosRechargeContract.Presenter {
    private RechargeContract.RechargeModel rechargeModel;

    public PosRechargePresenterImpl(PosRechargeContract.View view) {
        super(view);
        rechargeModel = new RechargeModelImpl();
    }

    @Override
    public void getPersonalChargeCheckLoad(final String orderNumber) {
        // The first check runs at once, then one every 3 seconds; concatMap waits for each request
        // before starting the next, so checks never overlap. take(1) ends the chain, and the
        // interval with it, at the first status 1, and an error from any check ends the polling
        // for good.
        Observable.interval(0, 3, TimeUnit.SECONDS)
                .concatMap(tick -> rechargeModel.getPersonalChargeCheck(orderNumber))
                .filter(state -> state == 1)
                .take(1)
                .compose(getView().<Integer>bindToLife())
                .doOnSubscribe(this::addDisposable)
                .subscribe(new MySubscriber<Integer>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                        getView().loadPayFail(responseThrowable.message);
                    }

                    @Override
                    public void _onNext(Integer state) {
                        getView().loadPaySuccess();
                    }
                });
    }
}
