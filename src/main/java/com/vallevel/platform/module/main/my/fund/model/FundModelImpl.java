/*
 * Reads three pieces of account data, each with only the common parameters. Each reply is
 * unwrapped to its typed result: the bank card state, the account amounts, or the credit flag as
 * an Integer. All three are passed through io_main, so the presenter can subscribe to them
 * directly.
 */
package com.vallevel.platform.module.main.my.fund.model;

import com.vallevel.platform.api.FundService;
import com.vallevel.platform.bean.main.my.fund.AccountBean;
import com.vallevel.platform.bean.main.my.fund.BankCardStateInfo;
import com.vallevel.platform.module.base.BaseModel;
import com.vallevel.platform.module.main.my.fund.contract.FundContract;
import com.vallevel.platform.utils.http.RetrofitUtil;
import com.vallevel.platform.utils.http.RxResultCompat;
import com.vallevel.platform.utils.http.RxSchedulerHepler;

import io.reactivex.Observable;

public class FundModelImpl extends BaseModel implements FundContract.FundModel {

    @Override
    public Observable<BankCardStateInfo> queryBankCardState() {
        // Builds a FundService proxy on every call, while the two other reads go through the
        // default service.
        return RetrofitUtil.createService(FundService.class).queryBankCardState(getParams())
                .compose(RxResultCompat.handleBaseResult(BankCardStateInfo.class))
                .compose(RxSchedulerHepler.<BankCardStateInfo>io_main());
    }

    @Override
    public Observable<AccountBean> getAccountAmount() {
        return RetrofitUtil.getDefault().payAccount(getParams())
                .compose(RxResultCompat.handleBaseResult(AccountBean.class))
                .compose(RxSchedulerHepler.<AccountBean>io_main());
    }

    /** 1 when the account has monthly credit. */
    @Override
    public Observable<Integer> query_account_credit() {
        // The flag is unwrapped as a boxed Integer; the view's loadAccountCredit takes it as an
        // int.
        return RetrofitUtil.getDefault().query_account_credit(getParams())
                .compose(RxResultCompat.handleBaseResult(Integer.class))
                .compose(RxSchedulerHepler.<Integer>io_main());
    }
}
