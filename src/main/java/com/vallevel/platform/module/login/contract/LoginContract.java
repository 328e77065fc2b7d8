package com.vallevel.platform.module.login.contract;

import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.library.base.view.IBaseView;
import com.vallevel.platform.bean.login.UpdateBean;

import io.reactivex.Observable;

/** Account login with name and password, and the account calls other screens share. */
public interface LoginContract {

    interface View extends IBaseView {
        void loginSuccess();

        /** The server wants a verification code first; the message says where it was sent. */
        void loginVerify(String message);
    }

    interface Presenter extends IBasePresenter<View> {
        void login(String account, String password);
    }

    interface LoginModel {
        Observable<String> login(String account, String password);

        Observable<Object> getUserInfo();

        Observable<String> getSysDate();

        Observable<String> getLogout();

        Observable<Object> updateLoginName(String loginName);

        Observable<Object> updateUserHead(String url);

        Observable<UpdateBean> checkVersion();
    }
}
