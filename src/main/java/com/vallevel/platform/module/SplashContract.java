/*
 * Pairs the splash screen's view with a presenter whose only job is fetching the server time.
 */
package com.vallevel.platform.module;

import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.library.base.view.IBaseView;

public interface SplashContract {
    interface Presenter extends IBasePresenter<View> {
        void getSystemTime();
    }

    interface View extends IBaseView{}
}
