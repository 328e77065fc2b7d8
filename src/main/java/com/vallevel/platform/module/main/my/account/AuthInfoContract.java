/*
 * Model contract for the account auth screen: one request for the auth state and one for the
 * account details.
 */
package com.vallevel.platform.module.main.my.account;

import com.vallevel.platform.bean.main.my.auth.AuthAccountBean;

import io.reactivex.Observable;

public interface AuthInfoContract {
    interface AuthInfoModel {
        Observable<Integer> checkAuthAccount();

        Observable<AuthAccountBean> getAuthAccount();
    }
}
