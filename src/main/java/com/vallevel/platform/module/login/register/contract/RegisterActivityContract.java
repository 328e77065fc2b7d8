/*
 * Contract for the registration checks. The presenter asks whether a field value is already used,
 * requests a code for the phone and checks that code. The view gets one callback for each outcome.
 */
package com.vallevel.platform.module.login.register.contract;

import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.library.base.view.IBaseView;

import io.reactivex.Observable;

/** Checks of the registration fields, and the phone's code. */
public interface RegisterActivityContract {

    interface View extends IBaseView {
        /**
         * result is the model's 2/1/0 code for the field named by param_key.
         */
        void loadVerifyUserName(String param_key, Integer result);

        void loadSendSMS();

        /**
         * A failed send has its own callback, separate from the general error message.
         */
        void sendSmsCodeError();

        void loadVerifySmsSuccess();
    }

    interface Presenter extends IBasePresenter<View> {
        void getInfoExist(String param_key, String value);

        /**
         * Asks for a code to be sent to this phone.
         */
        void getSMS(String mobile_phone);

        void getVerifySMS(String mobilePhone, String code);
    }

    interface Model {
        /** 2 free to use, 1 already used, 0 malformed. */
        Observable<Integer> getUserExist(String param_key, String value);

        /**
         * Emits the server's reply text.
         */
        Observable<String> getSMS(String mobile_phone);

        /**
         * Emits the reply text when the code is accepted.
         */
        Observable<String> getVerifySMS(String mobilePhone, String code);
    }
}
