/*
 * Groups the model, presenter and view interfaces for the bank-card list screen. The model returns
 * Observables for the card list and for unbinding a card. The presenter drives those calls plus an
 * account auth check, and the view receives the results: the loaded list, an empty state, unbind
 * success or the auth outcome.
 */
package com.vallevel.platform.module.main.my.fund.contract;

import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.library.base.view.IBaseListView;
import com.vallevel.platform.bean.main.my.auth.AuthAccountBean;
import com.vallevel.platform.bean.main.my.fund.BankCardBean;
import com.vallevel.platform.module.base.IBaseModel;

import io.reactivex.Observable;

import java.util.List;

public interface BankCardListContract {

    interface BankCardListModel extends IBaseModel {

        Observable<List<BankCardBean>> getBankCardList();

        Observable<Object> unbindBankCard(String mPassword, String pureCardNo);
    }

    interface Presenter  extends IBasePresenter<View>{
        void checkAuth(int type);

        void unbindBankCard(String mPassword, String pureCardNo);

        void getData();
    }

    interface View extends IBaseListView<BankCardBean> {
        void unBindSuccess();

        void checkAuthFaild();

        /**
         * type is the value the caller passed to Presenter.checkAuth, handed back unchanged so the
         * view knows which action asked for the check.
         */
        void checkAuthSuccess(int type, AuthAccountBean bean);

        void showEmptyContent();

        void loadBankData(List<BankCardBean> list);
    }
}
