package com.vallevel.platform.module.pay.contract;

import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.library.base.view.IBaseView;

import io.reactivex.Observable;

import java.util.List;

/**
 * Contract for the cashier host: turns order numbers into one pay id.
 */
public interface PayCashierContract {
    interface Model {
        Observable<String> getPayId(List<String> orderList);
    }

    interface View extends IBaseView {
        void loadPayId(String payId);
    }

    interface Presenter extends IBasePresenter<View> {
        void getPayId(String orderList);
    }
}
