/*
 * The presenter takes an order number and answers through one of two View callbacks. On success
 * loadRefundData receives the product list; on failure loadRefundError is called with no detail.
 */
package com.vallevel.platform.module.main.my.refund.contract;

import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.library.base.view.IBaseView;
import com.vallevel.platform.bean.main.my.refund.RefundInfoBean;

import java.util.List;

/**
 * The products of an order that can be refunded.
 */
public interface RefundApplyContract {

    interface View extends IBaseView {
        void loadRefundData(List<RefundInfoBean> dataList);

        void loadRefundError();
    }

    interface Presenter extends IBasePresenter<View> {
        void getRefundApplydata(String order_number);
    }
}
