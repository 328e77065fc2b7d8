/*
 * Fetches the parcels of one order number. It fills the inherited paramsMap, posts it through the
 * default service, and unwraps the reply into ExpressProductBean items on io_main.
 */
package com.vallevel.platform.module.main.my.order.model;

import com.vallevel.platform.bean.main.my.order.ExpressProductBean;
import com.vallevel.platform.module.base.BaseModel;
import com.vallevel.platform.module.main.my.order.contract.LogisticsContract;
import com.vallevel.platform.utils.http.RetrofitUtil;
import com.vallevel.platform.utils.http.RxResultCompat;
import com.vallevel.platform.utils.http.RxSchedulerHepler;

import io.reactivex.Observable;

import java.util.List;

public class LogisticsModelImpl extends BaseModel implements LogisticsContract.Model {

    @Override
    public Observable<List<ExpressProductBean>> getBoxList(String orderNumber) {
        // Cleared first, so keys left from an earlier call on the same model instance don't go out
        // with this request.
        paramsMap.clear();
        paramsMap.put("order_number", orderNumber);
        return RetrofitUtil.getDefault().getBoxList(getParams(paramsMap))
                .compose(RxResultCompat.handleBaseListResult(ExpressProductBean.class))
                .compose(RxSchedulerHepler.io_main());
    }
}
