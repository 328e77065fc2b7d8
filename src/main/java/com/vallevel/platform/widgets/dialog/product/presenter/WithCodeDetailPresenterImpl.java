package com.vallevel.platform.widgets.dialog.product.presenter;

import com.vallevel.library.base.presenter.BasePresenter;
import com.vallevel.platform.widgets.dialog.product.contract.WithCodeDetailContract;

/** The with-code detail dialog loads nothing, so its presenter only holds the view. */
public class WithCodeDetailPresenterImpl extends BasePresenter<WithCodeDetailContract.View> implements WithCodeDetailContract.Presenter {

    public WithCodeDetailPresenterImpl(WithCodeDetailContract.View view) {
        super(view);
    }
}
