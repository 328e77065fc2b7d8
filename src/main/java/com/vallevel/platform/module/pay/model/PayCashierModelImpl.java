/*
 * Posts the order numbers to getPayId and emits the single pay id string the server returns, on
 * the main thread.
 */
package com.vallevel.platform.module.pay.model;

import com.vallevel.platform.module.base.BaseModel;
import com.vallevel.platform.module.pay.contract.PayCashierContract;
import com.vallevel.platform.utils.http.RetrofitUtil;
import com.vallevel.platform.utils.http.RxResultCompat;
import com.vallevel.platform.utils.http.RxSchedulerHepler;

import io.reactivex.Observable;

import java.util.List;

/**
 * Asks the server for the pay id of unpaid orders.
 */
public class PayCashierModelImpl extends BaseModel implements PayCashierContract.Model {

    @Override
    public Observable<String> getPayId(List<String> orderList) {
        // paramsMap is shared across this model's calls, so it is cleared first.
        paramsMap.clear();
        // The whole list goes in as one value under order_list, not as separate keys.
        paramsMap.put("order_list", orderList);
        return RetrofitUtil.getDefault()
                .post("getPayId", getParams(paramsMap))
                .compose(RxResultCompat.handleBaseResult(String.class))
                .compose(RxSchedulerHepler.io_main());
    }
}
