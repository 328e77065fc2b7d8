/*
 * Declares the view and presenter roles of the payment-success screen. The presenter loads orders
 * for a pay id, sets a delivery mode, checks outbound-stock orders and fetches cart counts. The
 * view receives order lists and two cart counts.
 */
package com.vallevel.platform.module.pay.contract;

import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.library.base.view.IBaseView;
import com.vallevel.platform.bean.pay.PayOrderBean;

import java.util.List;

public interface PayResultSuccessContract {
    interface View extends IBaseView {
        void loadOrderInfo(List<PayOrderBean> bean);

        void loadOutOrderInfo(List<PayOrderBean> bean);

        void loadCartCount(int count, int out_count);
    }

    interface Presenter extends IBasePresenter<View> {

        /**
         * 获取出库订单提货方式
         */
        void getData(String inPayId);

        /**
         * 设置提货方式
         */
        void update_delivery_mode(String id, String type);

        /***
         * 是否跳转状态
         */
        void isOutstockOrder(List<PayOrderBean> bean);

        /**
         * 获取购物车数量
         */
        void getCartCount();
    }
}
