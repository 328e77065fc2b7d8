package com.vallevel.platform.module.login.contract;

import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.library.base.view.IBaseView;

import io.reactivex.Observable;

/** Forgotten password: a code is sent to the account's phone and checked. */
public interface RetrievePwdContract {

    interface View extends IBaseView {
        void LoadVerifySMSCode();
    }

    /** The screen that asks for the phone and has the code sent. */
    interface SendView extends IBaseView {
        void loadSendSMS(String cellphone);
    }

    interface Presenter extends IBasePresenter<View> {
        void verifySMSCode(String cellphone, String code);
    }

    interface SendPresenter extends IBasePresenter<SendView> {
        void sendSMSCode(String cellphone);
    }

    interface Model {
        Observable<String> sendSMSCode(String cellphone);

        Observable<String> verifySMSCode(String cellphone, String code);
    }
}
