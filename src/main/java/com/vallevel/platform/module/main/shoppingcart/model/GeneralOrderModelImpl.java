/*
 * Implements the normal cart model as Retrofit calls on RetrofitUtil's default service. Each
 * method builds its parameters through BaseModel.getParams and unwraps the response with an
 * RxResultCompat transformer. It then applies RxSchedulerHepler.io_main() before returning the
 * Observable to the presenter.
 */
package com.vallevel.platform.module.main.shoppingcart.model;

import com.vallevel.platform.bean.main.shoppingcart.CommonCartWarehouseBean;
import com.vallevel.platform.bean.main.shoppingcart.VipInfoBean;
import com.vallevel.platform.module.base.BaseModel;
import com.vallevel.platform.module.main.shoppingcart.contract.NormalOrderContract;
import com.vallevel.platform.utils.http.RetrofitUtil;
import com.vallevel.platform.utils.http.RxResultCompat;
import com.vallevel.platform.utils.http.RxSchedulerHepler;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GeneralOrderModelImpl extends BaseModel implements NormalOrderContract.Model {
    @Override
    public Observable<List<CommonCartWarehouseBean>> getCartData() {
        // The list transformer maps the response body into a List of CommonCartWarehouseBean.
        return RetrofitUtil.getDefault().getCartCommonList(getParams())
                .compose(RxResultCompat.handleBaseListResult(CommonCartWarehouseBean.class))
                .compose(RxSchedulerHepler.io_main());
    }

    @Override
    public Observable<String> getUpdateCount(String id, String activityId, String count) {
        // A new map per call keeps the parameters of separate requests apart, unlike the shared
        // field in the reserve model.
        Map<String, Object> map = new HashMap<>();
        map.put("product_sku_id", id);
        // The activityId parameter is sent under the warehouse_id key. For example,
        // getUpdateCount("5", "12", "3") sends product_sku_id=5, warehouse_id=12 and count=3.
        map.put("warehouse_id", activityId);
        map.put("count", count);
        return RetrofitUtil.getDefault().getUpdateCommonCount(getParams(map))
                .compose(RxResultCompat.<String>handleResult())
                .compose(RxSchedulerHepler.io_main());

    }

    @Override
    public Observable<String> getRemoveCommon(String cartProductIds) {
        Map<String, Object> map = new HashMap<>();
        map.put("cart_product_ids", cartProductIds);
        return RetrofitUtil.getDefault().getRemoveCommon(getParams(map))
                .compose(RxResultCompat.handleBaseResult(String.class))
                .compose(RxSchedulerHepler.io_main());
    }

    @Override
    public Observable<VipInfoBean> getVip() {
        return RetrofitUtil.getDefault().getOrderVip(getParams())
                .compose(RxResultCompat.handleBaseResult(VipInfoBean.class))
                .compose(RxSchedulerHepler.io_main());
    }
}
