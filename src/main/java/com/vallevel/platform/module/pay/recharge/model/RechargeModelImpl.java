/*
 * Builds the request parameters for each recharge call and sends them through the default Retrofit
 * service. It composes the shared result handler and the scheduler transformer onto each
 * Observable before returning it.
 */
package com.vallevel.platform.module.pay.recharge.model;

import com.vallevel.platform.bean.pay.ChargeInitBean;
import com.vallevel.platform.bean.pay.PayTypeInfo;
import com.vallevel.platform.module.base.BaseModel;
import com.vallevel.platform.module.pay.recharge.contract.RechargeContract;
import com.vallevel.platform.utils.ParamsUtil;
import com.vallevel.platform.utils.http.HttpResult;
import com.vallevel.platform.utils.http.RetrofitUtil;
import com.vallevel.platform.utils.http.RxResultCompat;
import com.vallevel.platform.utils.http.RxSchedulerHepler;

import io.reactivex.Observable;

import java.util.Map;

public class RechargeModelImpl extends BaseModel implements RechargeContract.RechargeModel {
    @Override
    public Observable<HttpResult<ChargeInitBean>> getChargeInit(int chargeType, int rechargeType, String rechargeMoney, String remark) {
        // paramsMap is inherited and reused by every request, so it is cleared first to keep keys
        // from an earlier call out of this one.
        paramsMap.clear();
        paramsMap.put("charge_type", chargeType);
        paramsMap.put("record_channel", rechargeType);
        paramsMap.put("recharge_money", rechargeMoney);
        paramsMap.put("remark", remark);
        // As the return type shows, handleHttpResult keeps the HttpResult wrapper, so the
        // presenter can read the code and message as well as the payload.
        return RetrofitUtil.getDefault().getChargeInit(getParams(paramsMap))
                .compose(RxResultCompat.handleHttpResult(ChargeInitBean.class))
                .compose(RxSchedulerHepler.io_main());
    }

    @Override
    public Observable<Integer> getPersonalChargeCheck(String orderNumber) {
        paramsMap.clear();
        paramsMap.put("order_number", orderNumber);
        return RetrofitUtil.getDefault().getPersonalChargeCheck(getParams(paramsMap))
                .compose(RxResultCompat.handleBaseResult(Integer.class))
                .compose(RxSchedulerHepler.io_main());
    }

    @Override
    public Observable<Object> gateway(Map<String, Object> params) {
        // Uses the caller's map rather than paramsMap, so the shared map is not touched here.
        return RetrofitUtil.getDefault().gateway(getParams(params)).compose(RxResultCompat.handleResult()).compose(RxSchedulerHepler.io_main());
    }

    @Override
    public Observable<PayTypeInfo> getPayTypeList() {
        // Sends only the base request map, with no call-specific parameters.
        return RetrofitUtil.getDefault().getPayTypeList(ParamsUtil.getBaseMapRequest()).compose(RxResultCompat.handleBaseResult(PayTypeInfo.class)).compose(RxSchedulerHepler.io_main());
    }
}
