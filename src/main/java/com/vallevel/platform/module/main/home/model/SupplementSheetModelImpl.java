/*
 * Builds request parameters for the supplement product list and for removing a supplement product,
 * then sends each through the default Retrofit service. Each method returns an Observable that
 * unwraps the server result and applies the io_main scheduler transform. Both methods reuse the
 * inherited paramsMap, so each call clears it first.
 */
package com.vallevel.platform.module.main.home.model;

import com.vallevel.platform.bean.main.home.supplement.SupplementProductBean;
import com.vallevel.platform.module.base.BaseModel;
import com.vallevel.platform.module.main.home.contract.SupplementSheetContract;
import com.vallevel.platform.utils.http.RetrofitUtil;
import com.vallevel.platform.utils.http.RxResultCompat;
import com.vallevel.platform.utils.http.RxSchedulerHepler;

import io.reactivex.Observable;

import java.util.List;

public class SupplementSheetModelImpl extends BaseModel implements SupplementSheetContract.SupplementModel {

    @Override
    public Observable<List<SupplementProductBean>> getSupplementProductList(int type, int page) {
        // Clearing first keeps keys from an earlier call, such as product_itemnumber from a
        // delete, out of this request.
        paramsMap.clear();
        paramsMap.put("replenish_type", type);
        paramsMap.put("pageIndex", page);
        // Page size is fixed at 10 rows per page.
        paramsMap.put("pageSize", 10);
        return RetrofitUtil.getDefault()
                .getSocialReplenish(getParams(paramsMap))
                .compose(RxResultCompat.handleBaseListResult(SupplementProductBean.class))
                .compose(RxSchedulerHepler.io_main());
    }

    @Override
    public Observable<Object> deleteSupplementProduct(int type, String itemNumber) {
        paramsMap.clear();
        paramsMap.put("replenish_type", type);
        paramsMap.put("product_itemnumber", itemNumber);
        return RetrofitUtil.getDefault().remove_replenish_product(getParams(paramsMap))
                .compose(RxResultCompat.handleResult())
                .compose(RxSchedulerHepler.io_main());
    }
}
