/*
 * Pairs a view that receives the account details with their auth state and an RxBus-aware
 * presenter whose checkAuth loads both.
 */
package com.vallevel.platform.module.main.my.account;

import com.vallevel.library.base.view.IBaseView;
import com.vallevel.platform.bean.main.my.auth.AuthAccountBean;
import com.vallevel.platform.module.base.IRxBusPresenter;

public interface AuthContract {
    interface View extends IBaseView {
        void authSuccess(AuthAccountBean bean, int authState);
    }

    interface Presenter extends IRxBusPresenter<View> {
        void checkAuth();
    }
}
