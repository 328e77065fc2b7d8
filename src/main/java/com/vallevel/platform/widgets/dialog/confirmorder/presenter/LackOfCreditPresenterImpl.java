/*
 * Presenter for the lack-of-credit contract that passes its view to BasePresenter and adds no
 * requests of its own.
 */
package com.vallevel.platform.widgets.dialog.confirmorder.presenter;

import com.vallevel.library.base.presenter.BasePresenter;
import com.vallevel.platform.widgets.dialog.confirmorder.contract.LackOfCreditContract;

public class LackOfCreditPresenterImpl extends BasePresenter<LackOfCreditContract.View> implements LackOfCreditContract.Presenter {

    public LackOfCreditPresenterImpl(LackOfCreditContract.View view) {
        super(view);
    }

}
