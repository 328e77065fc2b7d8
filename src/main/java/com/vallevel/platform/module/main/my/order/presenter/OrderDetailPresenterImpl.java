/*
 * Drives the order-detail screen. Each method subscribes to an OrderDetailModelImpl stream,
 * registers its Disposable through addDisposable when the subscription starts, and turns success
 * or failure into View calls for loading, progress, data and messages. The detail and express
 * fetches are bound to the activity's DESTROY event, while confirmReceipt and editUserPack use
 * bindToLife. editUserPack chains a detail refetch after a successful save. getOrderPackData
 * builds a JSON pack description from the product list locally, without a network request.
 */
package com.vallevel.platform.module.main.my.order.presenter;

import com.apkfuns.logutils.LogUtils;
import com.vallevel.library.base.presenter.BasePresenter;
import com.vallevel.platform.bean.main.my.order.LastExpressBean;
import com.vallevel.platform.bean.main.my.order.ListProductBean;
import com.vallevel.platform.bean.main.my.order.OrderDetailBean;
import com.vallevel.platform.bean.main.my.order.RefundResult;
import com.vallevel.platform.module.main.my.order.contract.OrderDetailContract;
import com.vallevel.platform.module.main.my.order.model.OrderDetailModelImpl;
import com.vallevel.platform.module.packing.PackingProductHelper;
import com.vallevel.platform.utils.gson.GsonUtil;
import com.vallevel.platform.utils.http.BaseException;
import com.vallevel.platform.utils.http.ExceptionHandle;
import com.vallevel.platform.utils.http.MySubscriber;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class OrderDetailPresenterImpl extends BasePresenter<OrderDetailContract.View> implements OrderDetailContract.Presenter {

    /**
     * Created in the constructor and used by every request here; editUserPack uses it twice, once
     * for the save and once for the refetch.
     */
    private OrderDetailContract.OrderDetailModel orderDetailModel;

    public OrderDetailPresenterImpl(OrderDetailContract.View view) {
        super(view);
        orderDetailModel = new OrderDetailModelImpl();
    }

    @Override
    public void getLastExpress(String orderNumber) {
        orderDetailModel.getLastExpress(orderNumber)
                .compose(getView().bindToUntilActivityEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addDisposable(disposable);
                    }
                })
                .subscribe(new MySubscriber<LastExpressBean>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable ex) {
                    }

                    @Override
                    public void _onNext(LastExpressBean lastExpressBean) {
                        getView().loadLastExpress(lastExpressBean);
                    }
                });
    }

    @Override
    public void confirmReceipt(String orderNumber) {
        orderDetailModel.confirmReceipt(orderNumber)
                .compose(getView().bindToLife())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addDisposable(disposable);
                    }
                })
                .subscribe(new MySubscriber<String>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable ex) {
                        getView().showMessage(ex.message);
                    }


                    @Override
                    public void _onNext(String s) {

                    }

                    // Success is reported here because _onNext ignores the returned string.
                    // onComplete runs only when the request finishes without an error, and the
                    // view is told after super.onComplete() is called.
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getView().showMessage("确认收货成功");
                        getView().confirmReceiptSuccess();
                    }
                });
    }

    @Override
    public void getData(String orderNumber) {
        orderDetailModel.getOrderDetailData(orderNumber)
                .compose(getView().bindToUntilActivityEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The loading state starts at subscription. An error replaces it through
                        // showError, and a success replaces it through showContent once the bean
                        // is loaded.
                        addDisposable(disposable);
                        getView().showLoading();
                    }
                })
                .subscribe(new MySubscriber<OrderDetailBean>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable ex) {
                        getView().showMessage(ex.message);
                        getView().showError(ex.message);
                    }

                    @Override
                    public void _onNext(OrderDetailBean orderDetailBean) {
                        getView().loadOrderData(orderDetailBean);
                        getView().showContent();
                    }
                });
    }

    @Override
    public void cancelOrder(String orderNumber, String cancelReason, String cancelRemark) {
        orderDetailModel.cancelOrder(orderNumber, cancelReason, cancelRemark)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addDisposable(disposable);
                        // The progress opened here is closed on both paths. The error path also
                        // calls cancelError, and the success path passes the RefundResult to
                        // cancelSuccess.
                        getView().showProgress();
                    }
                })
                .subscribe(new MySubscriber<RefundResult>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable ex) {
                        getView().hideProgress();
                        getView().showMessage(ex.message);
                        getView().cancelError();
                    }

                    @Override
                    public void _onNext(RefundResult refundResult) {
                        getView().hideProgress();
                        getView().showMessage("取消订单成功");
                        getView().cancelSuccess(refundResult);
                    }
                });
    }

    @Override
    public void getOrderPackData(List<ListProductBean> list) {

        // The builder work runs on Schedulers.io() and the JSON is delivered on the Android main
        // thread, where the View callbacks are then called.
        Observable.just(list)
                .map(listProductBeans -> {
                    StringBuilder items = new StringBuilder();
                    StringBuilder nums = new StringBuilder();
                    StringBuilder templates = new StringBuilder();
                    StringBuilder isChosens = new StringBuilder();
                    // Each field is joined with commas in product order, and the trailing comma is
                    // cut off by substring. For example, items A1 and B2 with counts 1 and 3 and
                    // templates 0 and 7 give "A1,B2", "1,3", "0,7" and "1,1", because every
                    // product is marked as chosen. An empty list leaves the builders empty, so
                    // substring(0, -1) throws and the stream fails without emitting.
                    for (ListProductBean bean : listProductBeans) {
                        items.append(bean.getItemnumber()).append(",");
                        nums.append(bean.getProduct_count()).append(",");
                        templates.append(bean.getPackTemplateId()).append(",");
                        isChosens.append("1").append(",");
                    }
                    PackingProductHelper.PackDataDetail packData = new PackingProductHelper.PackDataDetail(items.substring(0, items.length() - 1),
                            nums.substring(0, nums.length() - 1),
                            templates.substring(0, templates.length() - 1),
                            isChosens.substring(0, isChosens.length() - 1), 0L, 0L);
                    return packData;
                })
                .map(packData -> GsonUtil.getInstance().toJson(packData))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    addDisposable(disposable);
                    getView().showProgress();
                })
                .subscribe(new MySubscriber<String>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable ex) {
                        getView().hideProgress();
                    }

                    @Override
                    public void _onNext(String s) {
                        getView().hideProgress();
                        getView().loadPackParams(s);
                    }
                });
    }

    @Override
    public void editUserPack(String orderNumber, String itemNumbers, String packTemplateIds) {
        orderDetailModel.editUserPack(orderNumber, itemNumbers, packTemplateIds)
                .doOnSubscribe(disposable -> {
                    addDisposable(disposable);
                    getView().showProgress();
                })
                .flatMap(httpResult -> {
                    // A save counts as successful only when the state flag is true and the code is
                    // 200. In that case the message is shown and the stream switches to a fresh
                    // getOrderDetailData call, so the subscriber receives the refreshed
                    // OrderDetailBean rather than the save result.
                    if (httpResult.isState() && httpResult.getCode() == 200) {
                        getView().showMessage(httpResult.getMessage());
                        return orderDetailModel.getOrderDetailData(orderNumber);
                    } else {
                        // Any other result makes the stream fail with a BaseException that carries
                        // the result's message. The error handler below then hides progress and
                        // shows a message.
                        return Observable.error(new BaseException(httpResult.getMessage()));
                    }
                })
                .compose(getView().bindToLife())
                .subscribe(new MySubscriber<OrderDetailBean>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable ex) {
                        getView().hideProgress();
                        getView().showMessage(ex.message);
                    }

                    @Override
                    public void _onNext(OrderDetailBean detailBean) {
                        getView().hideProgress();
                        getView().loadOrderData(detailBean);
                        LogUtils.d(detailBean);
                    }
                });
    }

}
