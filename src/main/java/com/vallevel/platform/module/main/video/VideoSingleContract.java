/*
 * Declares a presenter that starts a file download from a URL, bound to a view with no methods of
 * its own.
 */
package com.vallevel.platform.module.main.video;

import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.library.base.view.IBaseView;

@Deprecated
public interface VideoSingleContract {
    interface View extends IBaseView {
    }

    interface Presenter extends IBasePresenter<View> {
        void dowanloadFile(String url);
    }
}
