/*
 * Talks to FundService for the card list screen. The list call unwraps the reply to one
 * BankListBean and hands on only its list. The unbind call sends the card number with a hashed
 * password and passes the bare result on. Both go through the io_main transformer.
 */
package com.vallevel.platform.module.main.my.fund.model;

import com.blankj.utilcode.util.EncryptUtils;
import com.vallevel.platform.api.FundService;
import com.vallevel.platform.bean.main.my.BankListBean;
import com.vallevel.platform.bean.main.my.fund.BankCardBean;
import com.vallevel.platform.module.base.BaseModel;
import com.vallevel.platform.module.main.my.fund.contract.BankCardListContract;
import com.vallevel.platform.utils.http.RetrofitUtil;
import com.vallevel.platform.utils.http.RxResultCompat;
import com.vallevel.platform.utils.http.RxSchedulerHepler;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The bound bank cards, and unbinding one with the pay password (sent as its MD5). */
public class BankCardModelImpl extends BaseModel implements BankCardListContract.BankCardListModel {

    /**
     * One FundService proxy per model instance, built when the model is constructed and shared by
     * both calls.
     */
    private final FundService fundService = RetrofitUtil.createService(FundService.class);

    @Override
    public Observable<List<BankCardBean>> getBankCardList() {
        return fundService.getBankCardList(getParams())
                .compose(RxResultCompat.handleBaseResult(BankListBean.class))
                .map(BankListBean::getList)
                .compose(RxSchedulerHepler.<List<BankCardBean>>io_main());
    }

    @Override
    public Observable<Object> unbindBankCard(String mPassword, String pureCardNo) {
        Map<String, Object> map = new HashMap<>();
        map.put("bank_card", pureCardNo);
        // The MD5 digest is sent as lowercase hex.
        map.put("pay_pwd", EncryptUtils.encryptMD5ToString(mPassword).toLowerCase());
        return fundService.unbindBankCard(getParams(map))
                .compose(RxResultCompat.handleResult())
                .compose(RxSchedulerHepler.io_main());
    }
}
