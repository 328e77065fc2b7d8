/*
 * Declares the MVP contract for the detail screen of one order. The presenter fetches the detail,
 * the packaging data and the latest delivery record, and it confirms receipt or cancels the order.
 * Results go back through the View methods, and OrderDetailModel exposes each request as an RxJava
 * Observable.
 */
package com.vallevel.platform.module.main.my.order.contract;

import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.library.base.view.IBaseView;
import com.vallevel.platform.bean.main.my.order.LastExpressBean;
import com.vallevel.platform.bean.main.my.order.ListProductBean;
import com.vallevel.platform.bean.main.my.order.OrderDetailBean;
import com.vallevel.platform.bean.main.my.order.RefundResult;
import com.vallevel.platform.utils.http.HttpResult;

import io.reactivex.Observable;

import java.util.List;

public interface OrderDetailContract {

    /**
     * Extends IBaseView, not a list view, and adds a cancelError callback that OrderContract.View
     * does not have.
     */
    interface View extends IBaseView {

        void loadOrderData(OrderDetailBean orderDetailBean);

        void loadPackParams(String packParams);

        void confirmReceiptSuccess();

        void loadLastExpress(LastExpressBean lastExpressBean);

        void cancelError();

        void cancelSuccess(RefundResult refundResult);
    }

    interface Presenter extends IBasePresenter<OrderDetailContract.View> {
        void getData(String orderNo);

        void editUserPack(String prodId, String isId, String userPackData);

        void getOrderPackData(List<ListProductBean> list);

        void confirmReceipt(String orderNo);

        void getLastExpress(String orderNo);

        void cancelOrder(String orderId, String refundReason,String refundCustom);
    }

    interface OrderDetailModel {
        Observable<OrderDetailBean> getOrderDetailData(String orderNo);

        /**
         * Emits a raw HttpResult, unlike the other requests, which emit typed beans or a String.
         */
        Observable<HttpResult> editUserPack(String prodId, String isId, String userPackData);

        /**
         * Emits a String, while the View's confirmReceiptSuccess takes no argument.
         */
        Observable<String> confirmReceipt(String orderNo);

        Observable<LastExpressBean> getLastExpress(String orderNo);

        Observable<RefundResult> cancelOrder(String orderId, String refundReason,String refundCustom);
    }
}
