/*
 * Declares the POS payment screen's roles: the presenter fetches orders and POS pay info by pay
 * id, and the view gets the order result, a load failure or a pay outcome.
 */
package com.vallevel.platform.module.pay.contract;

import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.library.base.view.IBaseView;
import com.vallevel.platform.bean.pay.PayOrderBean;
import com.vallevel.platform.utils.http.HttpResult;

import java.util.List;

public interface PosPayContract {
    interface PosView extends IBaseView {
        void paySuccess();

        void payFail();

        void loadOrderInfo(HttpResult<List<PayOrderBean>> pay);

        void loadOrderFail();
    }

    interface PosPresenter extends IBasePresenter<PosView> {
        void getPosPayInfo(String payId);

        void getOrderInfo(String pay_id);
    }
}
