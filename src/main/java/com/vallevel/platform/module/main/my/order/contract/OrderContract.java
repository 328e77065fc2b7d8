/*
 * Declares the MVP contract for the order list. The presenter loads and pages orders by status and
 * user and runs actions on single orders, then reports the results through the View callbacks.
 * OrderModel supplies RxJava Observables for the order list and for repurchase.
 */
package com.vallevel.platform.module.main.my.order.contract;

import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.library.base.view.IBaseListView;
import com.vallevel.platform.bean.main.my.order.OrderBean;
import com.vallevel.platform.bean.main.my.order.RefundResult;
import com.vallevel.platform.utils.http.HttpResult;

import io.reactivex.Observable;

import java.util.List;

public interface OrderContract {

    /**
     * The list loading callbacks come from IBaseListView typed on OrderBean; the three methods
     * added here report the outcomes of actions on single orders.
     */
    interface View extends IBaseListView<OrderBean> {

        void confirmReceiptSuccess();

        void cancelSuccess(RefundResult refundResult);

        void repurchaseOrderSuccess();
    }

    interface Presenter extends IBasePresenter<OrderContract.View> {

        void getData(int orderStatus, String userId, boolean state);

        void getMoreData(int orderStatus, String userId);

        void confirmReceipt(String orderNumber);

        void cancelOrder(String orderId, String refundReason,String refundCustom);

        void repurchaseOrder(String orderSn);
    }

    interface OrderModel {
        Observable<List<OrderBean>> getOrderList(int orderStatus, int currentLoadPage, String userId);

        /**
         * Repurchase emits a wrapped HttpResult, while the list request emits the bean list
         * directly.
         */
        Observable<HttpResult<String>> repurchaseOrder(String orderSn);
    }
}
