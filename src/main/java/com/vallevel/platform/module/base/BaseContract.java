package com.vallevel.platform.module.base;

import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.library.base.view.IBaseView;

/** Contract of the screens that need no own presenter or view methods. */
public interface BaseContract {
    interface View extends IBaseView {
    }

    interface Presenter extends IBasePresenter<View> {
    }
}
