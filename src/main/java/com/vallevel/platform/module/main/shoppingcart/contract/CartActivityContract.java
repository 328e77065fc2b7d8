/*
 * Ties the update check together: the presenter's checkVersion takes a package string and a
 * channel string. The model turns the same two strings into an UpdateBean, and loadUpdateInfo
 * hands that bean to the view.
 */
package com.vallevel.platform.module.main.shoppingcart.contract;

import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.library.base.view.IBaseView;
import com.vallevel.platform.bean.login.UpdateBean;

import io.reactivex.Observable;

/**
 * Contract for the screen hosting the cart: the app update check.
 */
public interface CartActivityContract {

    interface Model {
        Observable<UpdateBean> checkVersion(String packname, String channel);
    }

    interface View extends IBaseView {
        void loadUpdateInfo(UpdateBean updateBean);
    }

    interface Presenter extends IBasePresenter<View> {
        void checkVersion(String packname, String channel);
    }
}
