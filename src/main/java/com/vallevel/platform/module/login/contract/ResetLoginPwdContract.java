/*
 * Contract for the reset step. The presenter takes the phone and the new password, the model posts
 * them, and loadResetLoginPwd tells the view the reset succeeded.
 */
package com.vallevel.platform.module.login.contract;

import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.library.base.view.IBaseView;

import io.reactivex.Observable;

/** New login password after the phone's code was checked. */
public interface ResetLoginPwdContract {

    interface View extends IBaseView {
        void loadResetLoginPwd();
    }

    interface Presenter extends IBasePresenter<View> {
        void resetLoginPwd(String cellphone, String password);
    }

    interface Model {
        Observable<String> resetLoginPwd(String cellphone, String password);
    }
}
