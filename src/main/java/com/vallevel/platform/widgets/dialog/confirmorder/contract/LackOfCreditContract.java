/*
 * Empty MVP contract whose View and Presenter interfaces only tie LackOfCreditPresenterImpl to an
 * IBaseView through the generic type.
 */
package com.vallevel.platform.widgets.dialog.confirmorder.contract;

import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.library.base.view.IBaseView;

public interface LackOfCreditContract {
    interface Model {
    
    }

    interface View extends IBaseView {
    
    }

    interface Presenter extends IBasePresenter<View> {
    
    }
}
