package com.vallevel.platform.widgets.dialog.product.contract;

import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.library.base.view.IBaseView;

/** Contract for the with-code detail dialog: it only shows the groups it is given. */
public interface WithCodeDetailContract {

    interface View extends IBaseView {
    }

    interface Presenter extends IBasePresenter<View> {
    }
}
