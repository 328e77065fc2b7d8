/*
 * Ties the withdrawal screen together. The view is fed the balance data and the bound cards and is
 * told when a withdrawal went through, while the presenter loads both and sends the withdrawal.
 */
package com.vallevel.platform.module.main.my.fund.contract;

import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.library.base.view.IBaseView;
import com.vallevel.platform.bean.main.my.fund.AccountBean;
import com.vallevel.platform.bean.main.my.fund.BankCardBean;

import java.util.List;

public interface WithdrawCashContract {

    interface View extends IBaseView {
        void loadWithCashData(AccountBean accountBean);

        void loadBankCardData(List<BankCardBean> list);

        void withdrawCashSuccess();
    }

    interface Presenter extends IBasePresenter<View> {
        void getData();

        /**
         * WithdrawCashActivity passes the typed amount, card number, password and code as strings,
         * the matched card's bind type (1 when unknown) and null as the remark.
         */
        void withdrawCash(String extract_money, int bind_type, String extract_card, String pay_password, String verify_code, String remark);
    }
}
