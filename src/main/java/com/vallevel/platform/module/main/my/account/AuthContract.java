package com.vallevel.platform.module.main.my.account;

import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.library.base.view.IBaseView;
import com.vallevel.platform.bean.main.my.auth.AuthAccountBean;

public interface AuthContract {
    interface View extends IBaseView {
        void authSuccess(AuthAccountBean bean, int authState);
    }

    interface Presenter extends IBasePresenter<View> {
        void checkAuth();
    }
}
