/*
 * Two requests share one View. getOtherCost sends the order and SKU cost list and gets back the
 * logistics and df amounts as strings. applyRefund sends those amount fields again with refund
 * money, remark and SKU list, and receives the refund and apply numbers.
 */
package com.vallevel.platform.module.main.my.refund.contract;

import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.library.base.view.IBaseView;
import com.vallevel.platform.bean.main.my.refund.RefundCostBean;

import java.util.List;

/**
 * The fees that come back with a refund, and the refund request itself.
 */
public interface RefundCostContract {

    interface View extends IBaseView {
        void loadcostInfo(String return_logistics_money, String df_money);

        void loadRefundApplyInfo(String refund_number, String apply_number);

        void loadCostError();
    }

    interface Presenter extends IBasePresenter<View> {
        void getOtherCost(String order_number, List<RefundCostBean> skuList);

        void applyRefund(String order_number, String refund_money, String return_logistics_money, String df_money, String remark, List<RefundCostBean> skuList);
    }
}
