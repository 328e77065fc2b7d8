package com.vallevel.platform.module.main.my.exchangeproduct.presenter;

import com.vallevel.library.base.view.IBaseView;
import com.vallevel.platform.module.base.BaseRxBusPresenter;

/**
 * The new exchange screen loads nothing; it only listens on the RxBus for the request being made.
 */
public class NewExchangePresenter extends BaseRxBusPresenter<IBaseView> {

    public NewExchangePresenter(IBaseView view) {
        super(view);
    }
}
