/*
 * Exposes four balances, overall, payable, credit and withdrawable, through getters only; as
 * strings they keep their text exactly, so any sum or comparison must parse them first.
 */
package com.vallevel.platform.bean.main.my.fund;

/** The account's balances as decimal strings. */
public class AccountBean {
    private String account_balance;
    private String account_payable_balance;
    private String credit_money_balance;
    private String withdraw_balance;

    public String getAccount_balance() {
        return account_balance;
    }

    public String getAccount_payable_balance() {
        return account_payable_balance;
    }

    public String getCredit_money_balance() {
        return credit_money_balance;
    }

    public String getWithdraw_balance() {
        return withdraw_balance;
    }
}
