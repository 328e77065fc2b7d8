/*
 * Fetches data for the main screen and hands results to the view, or stores them in the CommonUtil
 * singleton. Most requests go through a shared MyModelImpl; the cart count goes to RetrofitUtil
 * directly. getData, getCartCount, getProtocolDetail and protocolRead register their subscriptions
 * through addDisposable when subscribed. Only getData and getCartCount also compose the view's
 * bindToLife. Agreement handling is split in two: getProtocolDetail decides whether the agreement
 * must be shown, and protocolRead reports that it was read while a progress indicator is
 * displayed.
 */
package com.vallevel.platform.module.main;

import com.apkfuns.logutils.LogUtils;
import com.vallevel.platform.bean.main.MainBottomConfig;
import com.vallevel.platform.bean.main.MainTabBgBean;
import com.vallevel.platform.bean.main.TkAppProtocolDetail;
import com.vallevel.platform.bean.main.my.order.OrderCountBean;
import com.vallevel.platform.bean.main.my.preorder.PreOrderCountBean;
import com.vallevel.platform.module.base.BaseRxBusPresenter;
import com.vallevel.platform.module.main.my.MyModelImpl;
import com.vallevel.platform.module.main.my.contract.MyContract;
import com.vallevel.platform.utils.CommonUtil;
import com.vallevel.platform.utils.ParamsUtil;
import com.vallevel.platform.utils.http.ExceptionHandle;
import com.vallevel.platform.utils.http.MySubscriber;
import com.vallevel.platform.utils.http.RetrofitUtil;
import com.vallevel.platform.utils.http.RxResultCompat;
import com.vallevel.platform.utils.http.RxSchedulerHepler;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

public class MainPresenterImpl extends BaseRxBusPresenter<MainContract.View> implements MainContract.Presenter {
    /**
     * Created once in the constructor and shared by all model-backed requests.
     */
    private MyContract.MyModel model;

    public MainPresenterImpl(MainContract.View view) {
        super(view);
        model = new MyModelImpl();
    }

    @Override
    public void getData() {
        // The map picks the first bean whose order_state is 1. For example, given [{state 0, qty
        // 3}, {state 1, qty 5}], it emits the second bean, and the view later receives 5.
        model.getOrderCount().compose(getView().bindToLife()).map(new Function<List<OrderCountBean>, OrderCountBean>() {
            @Override
            public OrderCountBean apply(List<OrderCountBean> countBeans) throws Exception {
                for (OrderCountBean countBean : countBeans) {
                    if (countBean.getOrder_state() == 1) {
                        return countBean;
                    }
                }
                // When no entry matches, it emits a fresh bean instead of null, so the stream
                // still produces a value.
                return new OrderCountBean();
            }
        })
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addDisposable(disposable);
                    }
                })
                .subscribe(new MySubscriber<OrderCountBean>() {
                    @Override
                    public void _onNext(OrderCountBean bean) {
                        // This check repeats the map's test because the map may have emitted the
                        // fallback bean. The view is updated only when a matching bean was found.
                        if (bean.getOrder_state() == 1) {
                            getView().loadOrderCount(bean.getOrder_quantity());
                        }
                    }

                    // Errors are ignored, so the view keeps whatever count it showed before.
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable e) {

                    }
                });
        // This runs alongside the order-count request; neither waits for the other, and their
        // callbacks may arrive in any order.
        model.getPreOrderCount().compose(getView().bindToLife())
                .doOnSubscribe(this::addDisposable)
                .subscribe(new MySubscriber<PreOrderCountBean>() {
                    @Override
                    public void _onNext(PreOrderCountBean bean) {
                        // The badge shows unpaid plus paid pre-orders; for example, 2 waiting and
                        // 3 paid give 5.
                        getView().loadPreOrderCount(bean.getWait_pay_count() + bean.getPaid_count());
                    }

                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable e) {

                    }
                });
    }

    @Override
    public void getConfigData() {
        // Both config results are written to CommonUtil rather than passed to the view. Any code
        // reading that singleton sees them only after these responses arrive.
        model.getMainSysTabData()
                .subscribe(new MySubscriber<MainTabBgBean>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable response) {
                        LogUtils.e(response);
                    }

                    @Override
                    public void _onNext(MainTabBgBean mainTabBgBean) {
                        CommonUtil.getInstance().saveTabSysConfig(mainTabBgBean);
                    }
                });
        model.getMainBottomData()
                .subscribe(new MySubscriber<MainBottomConfig>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable response) {
                        LogUtils.e(response);
                    }

                    @Override
                    public void _onNext(MainBottomConfig data) {
                        CommonUtil.getInstance().saveMainBottomConfig(data);
                    }
                });
    }

    @Override
    public void getCartCount() {
        // This chain applies, in order: unwrap the base result into a String, apply the scheduler
        // transformer, bind to the view's lifecycle, then register the disposable.
        RetrofitUtil.getDefault().getUserCartCount(ParamsUtil.getBaseMapRequest())
                .compose(RxResultCompat.handleBaseResult(String.class))
                .compose(RxSchedulerHepler.io_main())
                .compose(getView().bindToLife())
                .doOnSubscribe(this::addDisposable)
                .subscribe(new MySubscriber<String>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable e) {
                        LogUtils.e(e.message);
                    }

                    @Override
                    public void _onNext(String s) {
                        // The count is passed as the raw string from the response, with no
                        // parsing.
                        getView().loadCartCount(s);
                    }
                });
    }

    @Override
    public void getProtocolDetail() {
        model.getAppProtocolDetail()
                .doOnNext(tkAppProtocolDetail -> {
                    System.out.println("tk app protocol next " + Thread.currentThread().getName());
                    CommonUtil.getInstance().saveAppProtocolInfo(tkAppProtocolDetail);
                })
                .doOnSubscribe(this::addDisposable)
                .subscribe(new MySubscriber<TkAppProtocolDetail>() {


                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable e) {
                        LogUtils.e(e);
                    }

                    @Override
                    public void _onNext(TkAppProtocolDetail appProtocolDetails) {
                        if (appProtocolDetails.isNeedShowProtocol()) {
                            getView().needShowAgreement();
                        } else {
                            getView().doNotShowAgreement();
                        }
                    }
                });
    }

    @Override
    public void protocolRead() {
        model.readAppProtocol()
                .doOnSubscribe(disposable -> {
                    addDisposable(disposable);
                    getView().showProgress();
                })
                .subscribe(new MySubscriber<Object>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable e) {
                        LogUtils.d(e);
                        getView().hideProgress();
                    }

                    @Override
                    public void _onNext(Object o) {
                        LogUtils.d(o);
                        // readProtocolSuccess is called before hideProgress, so the view handles
                        // success while the indicator is still visible.
                        getView().readProtocolSuccess();
                        getView().hideProgress();
                    }
                });
    }
}
