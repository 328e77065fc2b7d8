package com.vallevel.platform.widgets.dialog.product.contract;

import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.library.base.view.IBaseView;

/** Contract for the activity reminder dialog: set a reminder some minutes before the activity starts. */
public interface ActivityRemindContract {

    interface View extends IBaseView {
        void loadRemind(String result);
    }

    interface Presenter extends IBasePresenter<View> {
        void getData(String itemnumber, long activity_id, String product_name, String aheade_date, String activity_date);
    }
}
