package com.vallevel.platform.module.pay.recharge.contract;

import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.library.base.view.IBaseView;

/**
 * Contract of the POS recharge screen: it shows the charge's QR code and waits for the server to
 * report the charge paid.
 */
public interface PosRechargeContract {
    interface Presenter extends IBasePresenter<View> {
        void getPersonalChargeCheckLoad(String orderNumber);
    }

    interface View extends IBaseView {
        void loadPaySuccess();

        void loadPayFail(String message);
    }
}
