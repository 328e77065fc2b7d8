package com.vallevel.platform.module.main.my.security.pwd.contract;

import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.library.base.view.IBaseView;

import io.reactivex.Observable;

/** A new pay password: a code sent to the bound phone, then the new password twice. */
public interface ChangePwdCodeContract {

    interface View extends IBaseView {
        void loadSendCode();

        void loadResetPayPwd();
    }

    interface Presenter extends IBasePresenter<View> {
        void sendCode();

        void resetPayPwd(String code, String password, String again);
    }

    interface Model {
        Observable<String> resetPayPwd(String code, String password);
    }
}
