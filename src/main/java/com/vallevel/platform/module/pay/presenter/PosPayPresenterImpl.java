/*
 * Loads a payment order's details and checks a POS payment's state through a PayModelImpl created
 * in the constructor, then reports each outcome to the PosView. Both requests are bound to the
 * view's lifecycle through bindToLife, and each hands its subscription to the BasePresenter's
 * addDisposable as soon as it is subscribed. Only getOrderInfo shows and hides a progress
 * indicator. getPosPayInfo reports a failure on error, reports success only for the state
 * "success", and for any other answer tells the view nothing.
 */
package com.vallevel.platform.module.pay.presenter;

import com.apkfuns.logutils.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.vallevel.library.base.presenter.BasePresenter;
import com.vallevel.platform.bean.pay.PayOrderBean;
import com.vallevel.platform.bean.pay.PosStateBean;
import com.vallevel.platform.module.pay.contract.PayContract;
import com.vallevel.platform.module.pay.contract.PosPayContract;
import com.vallevel.platform.module.pay.model.PayModelImpl;
import com.vallevel.platform.utils.http.ExceptionHandle;
import com.vallevel.platform.utils.http.HttpResult;
import com.vallevel.platform.utils.http.MySubscriber;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.List;

public class PosPayPresenterImpl extends BasePresenter<PosPayContract.PosView> implements PosPayContract.PosPresenter {

    /**
     * Model shared by both requests; assigned once in the constructor and never replaced.
     */
    private PayContract.PayModel payModel;

    public PosPayPresenterImpl(PosPayContract.PosView view) {
        super(view);
        payModel=new PayModelImpl();

    }

    @Override
    public void getOrderInfo(String payId) {
        // The order of operators matters: compose ties the stream to the view's lifecycle,
        // doOnSubscribe shows progress and records the disposable before the request runs, and
        // doFinally hides progress once the stream ends.
        payModel.getPayOrderList(payId)
                .compose(getView().bindToLife())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        getView().showProgress();
                        addDisposable(disposable);
                    }
                }).doFinally(new Action() {
            @Override
            public void run() throws Exception {
                // doFinally runs after success, error or disposal, so progress is hidden in each
                // of these cases.
                getView().hideProgress();
            }
        }).subscribe(new MySubscriber<HttpResult<List<PayOrderBean>>>() {
            @Override
            public void _onError(ExceptionHandle.ResponseThrowable throwable) {
               // The error details are dropped; the view only learns that loading failed.
               getView().loadOrderFail();
            }

            @Override
            public void _onNext(HttpResult<List<PayOrderBean>> payLoginBeanHttpResult) {
                // The whole HttpResult is passed on unchanged, so the view unpacks the list and
                // any status itself.
                getView().loadOrderInfo(payLoginBeanHttpResult);
            }
        });

    }

    @Override
    public void getPosPayInfo(String payId) {
        // Unlike getOrderInfo, no progress is shown for this request.
        payModel.getPosPayInfo(payId)
                .compose(getView().bindToLife())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addDisposable(disposable);
                    }
                }).subscribe(new MySubscriber<PosStateBean>() {
            @Override
            public void _onError(ExceptionHandle.ResponseThrowable throwable) {
                LogUtils.d(throwable);
                // Any request error, network or server, is reported to the view as a failed
                // payment.
                getView().payFail();
            }

            @Override
            public void _onNext(PosStateBean posStateBean) {
                // A null bean or an empty state is ignored: the view gets neither a success nor a
                // failure callback.
                if (posStateBean == null || StringUtils.isEmpty(posStateBean.getPay_state())) {
                    return;
                }
                // Only the exact, case-sensitive "success" triggers paySuccess; any other state,
                // for example "pending", ends here silently.
                if (posStateBean.getPay_state().equals("success")) {
                    getView().paySuccess();
                }
            }
        });
    }
}
