/*
 * Drives the order-list fragment and the actions on each entry. It uses OrderModelImpl for paging
 * and repurchase and OrderDetailModelImpl for cancel and confirm-receipt, and reports each outcome
 * to the View. Both list fetches are bound to the fragment's DESTROY_VIEW event and share
 * pageIndex. getData starts paging from the first page, and getMoreData continues from wherever
 * the last successful page left off.
 */
package com.vallevel.platform.module.main.my.order.presenter;

import com.apkfuns.logutils.LogUtils;
import com.vallevel.library.base.presenter.BasePresenter;
import com.vallevel.platform.bean.main.my.order.OrderBean;
import com.vallevel.platform.bean.main.my.order.RefundResult;
import com.vallevel.platform.module.main.my.order.contract.OrderContract;
import com.vallevel.platform.module.main.my.order.contract.OrderDetailContract;
import com.vallevel.platform.module.main.my.order.model.OrderDetailModelImpl;
import com.vallevel.platform.module.main.my.order.model.OrderModelImpl;
import com.vallevel.platform.utils.http.ExceptionHandle;
import com.vallevel.platform.utils.http.HttpResult;
import com.vallevel.platform.utils.http.MySubscriber;
import com.vallevel.platform.utils.rx.RxBus;
import com.vallevel.platform.utils.rx.event.UpdateCommonDataEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class OrderPresenterImpl extends BasePresenter<OrderContract.View> implements OrderContract.Presenter {

    private OrderContract.OrderModel orderModel;
    private OrderDetailContract.OrderDetailModel orderDetailModel;
    /**
     * The next page to request. getData resets it to 1, and each successful page moves it up by
     * one, so after getData succeeds it is 2 and the next getMoreData asks for page 2. A failed
     * request leaves it unchanged, so a retry asks for the same page again.
     */
    private int pageIndex = 1;

    public OrderPresenterImpl(OrderContract.View view) {
        super(view);
        orderModel = new OrderModelImpl();
        orderDetailModel = new OrderDetailModelImpl();
    }

    @Override
    public void getData(int orderState, String keyword, boolean isRefresh) {
        pageIndex = 1;
        orderModel.getOrderList(pageIndex, orderState, keyword)
                .compose(getView().bindToUntilFragmentEvent(FragmentEvent.DESTROY_VIEW))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addDisposable(disposable);
                        // When isRefresh is true, no loading view is shown during the request.
                        if (!isRefresh) {
                            getView().showLoading();
                        }
                    }
                })
                .subscribe(new MySubscriber<List<OrderBean>>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable ex) {
                        getView().loadListDataError();
                        // This path shows ex.responseMessage, while the other error handlers in
                        // these presenters show ex.message.
                        getView().showError(ex.responseMessage);
                    }

                    @Override
                    public void _onNext(List<OrderBean> list) {
                        pageIndex++;
                        getView().loadDataList(list);
                        getView().showContent();
                    }
                });
    }

    @Override
    public void getMoreData(int orderState, String keyword) {
        // pageIndex is not reset here, so paging continues from the page left by getData or by the
        // last successful getMoreData.
        orderModel.getOrderList(pageIndex, orderState, keyword)
                .compose(getView().bindToUntilFragmentEvent(FragmentEvent.DESTROY_VIEW))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addDisposable(disposable);
                    }
                })
                .subscribe(new MySubscriber<List<OrderBean>>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable ex) {
                        // Only loadMoreDataError is called, and pageIndex stays where it was.
                        getView().loadMoreDataError();
                    }

                    @Override
                    public void _onNext(List<OrderBean> list) {
                        pageIndex++;
                        getView().loadMoreDataList(list);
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
                        getView().showProgress();
                    }
                })
                .compose(getView().bindToLife())
                .subscribe(new MySubscriber<RefundResult>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable ex) {
                        getView().showMessage(ex.message);
                        getView().hideProgress();
                    }

                    @Override
                    public void _onNext(RefundResult refundResult) {
                        getView().showMessage("取消订单成功");
                        getView().cancelSuccess(refundResult);
                        getView().hideProgress();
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

                    // Success is signalled on completion, because _onNext ignores the returned
                    // string.
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getView().showMessage("确认收货成功");
                        getView().confirmReceiptSuccess();
                    }
                });
    }

    @Override
    public void repurchaseOrder(String orderNumber) {
        orderModel.repurchaseOrder(orderNumber)
                .compose(getView().bindToLife())
                .doOnSubscribe(disposable -> {
                    addDisposable(disposable);
                    getView().showProgress();
                })
                .subscribe(new MySubscriber<HttpResult<String>>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable ex) {
                        getView().showMessage(ex.message);
                        getView().hideProgress();
                    }

                    @Override
                    public void _onNext(HttpResult<String> stringHttpResult) {
                        LogUtils.d(stringHttpResult);
                        // The UpdateCommonDataEvent is posted on the RxBus before the View is
                        // told, so other listeners for that event can react to the repurchase.
                        RxBus.getIntanceBus().post(new UpdateCommonDataEvent());
                        getView().showMessage("已成功添加商品至购物车");
                        getView().repurchaseOrderSuccess();
                        getView().hideProgress();
                    }
                });
    }

}
