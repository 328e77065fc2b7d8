/*
 * Backs the payment result screen. It reloads the orders for a pay id, picks out orders flagged as
 * out of stock, updates a payment's delivery mode and fetches cart counts. The order list comes
 * through PayModelImpl, while the delivery update and the cart count call RetrofitUtil directly
 * with parameters from ParamsUtil.getMapRequest. Each chain is bound to the view's lifecycle and
 * registers its Disposable with the base presenter. All but the cart count show progress while
 * running. outPayList is the only state kept between calls, and isOutstockOrder rebuilds it.
 */
package com.vallevel.platform.module.pay.presenter;

import com.vallevel.library.base.presenter.BasePresenter;
import com.vallevel.platform.bean.pay.CartBean;
import com.vallevel.platform.bean.pay.PayOrderBean;
import com.vallevel.platform.module.pay.contract.PayContract;
import com.vallevel.platform.module.pay.contract.PayResultSuccessContract;
import com.vallevel.platform.module.pay.model.PayModelImpl;
import com.vallevel.platform.utils.ParamsUtil;
import com.vallevel.platform.utils.http.ExceptionHandle;
import com.vallevel.platform.utils.http.HttpResult;
import com.vallevel.platform.utils.http.MySubscriber;
import com.vallevel.platform.utils.http.RetrofitUtil;
import com.vallevel.platform.utils.http.RxResultCompat;
import com.vallevel.platform.utils.http.RxSchedulerHepler;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayResultPresenterImpl extends BasePresenter<PayResultSuccessContract.View> implements PayResultSuccessContract.Presenter {

    private PayContract.PayModel payModel;
    /**
     * Filled by isOutstockOrder and handed to the view as this same list object; each call clears
     * it first.
     */
    private List<PayOrderBean> outPayList = new ArrayList<>();

    public PayResultPresenterImpl(PayResultSuccessContract.View view) {
        super(view);
        payModel = new PayModelImpl();
    }

    /**
     * Passes only the payload list inside the HttpResult to the view.
     */
    @Override
    public void getData(String payId) {
        payModel.getPayOrderList(payId)
                .compose(getView().bindToLife())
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
                .subscribe(new MySubscriber<HttpResult<List<PayOrderBean>>>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable e) {
                        getView().showMessage(e.message);
                    }

                    @Override
                    public void _onNext(HttpResult<List<PayOrderBean>> result) {
                        getView().loadOrderInfo(result.getObj());
                    }
                });
    }

    /**
     * Collects the flagged orders into this presenter's list, then reports them once at the end.
     */
    @Override
    public void isOutstockOrder(List<PayOrderBean> list) {
        outPayList.clear();
        Observable.fromIterable(list)
                .filter(new Predicate<PayOrderBean>() {
                    @Override
                    public boolean test(PayOrderBean bean) throws Exception {
                        // Only the string "1" counts as out of stock: for orders A "1", B "0" and
                        // C "1", the view receives A and C.
                        return bean.getIs_outstock_order().equals("1");
                    }
                }).compose(RxSchedulerHepler.io_main())
                .compose(getView().bindToLife())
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
                .subscribe(new Observer<PayOrderBean>() {
                    // Left empty because the Disposable is already registered in doOnSubscribe.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PayOrderBean bean) {
                        outPayList.add(bean);
                    }

                    // Errors are dropped here, and onComplete does not run after an error, so the
                    // view is not told.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // An empty result sends nothing to the view rather than an empty list.
                        if (outPayList.size() > 0) {
                            getView().loadOutOrderInfo(outPayList);
                        }
                    }
                });
    }

    /**
     * This request names the id pay_id, whereas the pay model's calls use payid. The server's
     * reply content is not used; a fixed success text is shown for each emitted item.
     */
    @Override
    public void update_delivery_mode(String payId, String deliveryMode) {
        final Map<String, Object> map = new HashMap<>();
        map.put("pay_id", payId);
        map.put("delivery_mode", deliveryMode);
        RetrofitUtil.getDefault()
                .updateDeliveryMode(ParamsUtil.getMapRequest(map))
                .compose(RxResultCompat.handleResult())
                .compose(RxSchedulerHepler.io_main())
                .compose(getView().bindToLife())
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
                .subscribe(new MySubscriber<Object>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable e) {
                        getView().showMessage(e.message);
                    }

                    @Override
                    public void _onNext(Object response) {
                        getView().showMessage("更新订单发货成功");
                    }
                });
    }

    /**
     * Runs quietly: no progress is shown and errors are ignored, so the view is updated only on
     * success.
     */
    @Override
    public void getCartCount() {
        Map<String, Object> map = new HashMap<>();
        // count_type is fixed at 2 for this call.
        map.put("count_type", 2);
        RetrofitUtil.getDefault()
                .getUserCartCount(ParamsUtil.getMapRequest(map))
                .compose(RxResultCompat.handleBaseResult(CartBean.class))
                .compose(RxSchedulerHepler.io_main())
                .compose(getView().bindToLife())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addDisposable(disposable);
                    }
                })
                .subscribe(new MySubscriber<CartBean>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable e) {

                    }

                    @Override
                    public void _onNext(CartBean bean) {
                        getView().loadCartCount(bean.getProduct_count(), bean.getPre_product_count());
                    }
                });
    }
}
