/*
 * Builds the two pre-order requests on the default Retrofit service. Each call fills the inherited
 * paramsMap and wraps it with getParams. It then unwraps the server envelope through
 * RxResultCompat and runs the request on io with results delivered on the main thread.
 */
package com.vallevel.platform.module.main.my.preorder.model;

import com.vallevel.platform.bean.main.my.preorder.PreDetailBean;
import com.vallevel.platform.module.base.BaseModel;
import com.vallevel.platform.module.main.my.preorder.contract.PreDetailContract;
import com.vallevel.platform.utils.http.RetrofitUtil;
import com.vallevel.platform.utils.http.RxResultCompat;
import com.vallevel.platform.utils.http.RxSchedulerHepler;

import io.reactivex.Observable;

public class PreOrderDetailModelImpl extends BaseModel implements PreDetailContract.Model {

    @Override
    public Observable<PreDetailBean> getPreOrderDetail(String preOrderNumber) {
        // paramsMap is a field shared by both methods. Clearing it first keeps cancel_reason and
        // cancel_remark from an earlier cancel out of a detail request.
        paramsMap.clear();
        paramsMap.put("order_number", preOrderNumber);
        return RetrofitUtil.getDefault().getPreOrderDetail(getParams(paramsMap))
                .compose(RxResultCompat.handleBaseResult(PreDetailBean.class))
                .compose(RxSchedulerHepler.io_main());
    }

    @Override
    public Observable<String> cancelPreOrder(String preOrderNumber, String cancelReason, String cancelRemark) {
        paramsMap.clear();
        paramsMap.put("order_number", preOrderNumber);
        paramsMap.put("cancel_reason", cancelReason);
        paramsMap.put("cancel_remark", cancelRemark);
        return RetrofitUtil.getDefault().cancelPreOrder(getParams(paramsMap))
                .compose(RxResultCompat.<String>handleResult())
                .compose(RxSchedulerHepler.io_main());
    }
}
