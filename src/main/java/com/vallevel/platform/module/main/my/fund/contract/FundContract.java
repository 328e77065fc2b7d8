/*
 * Ties the fund screen together. The model offers three separate reads (bank card state, account
 * amounts and the credit flag), each of which reaches the view through its own load method, and
 * the presenter's one entry point asks for the account data with a refresh flag.
 */
package com.vallevel.platform.module.main.my.fund.contract;

import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.library.base.view.IBaseView;
import com.vallevel.platform.bean.main.my.fund.AccountBean;
import com.vallevel.platform.bean.main.my.fund.BankCardStateInfo;

import io.reactivex.Observable;

public interface FundContract {
    interface FundModel {
        Observable<BankCardStateInfo> queryBankCardState();

        Observable<AccountBean> getAccountAmount();

        Observable<Integer> query_account_credit();
    }

    interface View extends IBaseView {
        void loadState(BankCardStateInfo stateInfo);

        void loadAccountData(AccountBean accountBean);

        void loadAccountCredit(int isCredit);
    }

    interface Presenter extends IBasePresenter<View> {
        void getAccountData(boolean isRefresh);
    }
}
