package com.vallevel.platform.module.login.contract;

import com.vallevel.platform.bean.login.UserBean;

import io.reactivex.Observable;

/** The code check a login has to pass when the server asks for one. */
public interface VerifyContract {

    interface Model {
        /** Checks the code sent for the login name; the logged-in user comes back. */
        Observable<UserBean> checkVerify(String loginName, String verifyCode);

        /** Sends a new code; emits the server's message. */
        Observable<Object> resetVerify(String loginName);
    }
}
