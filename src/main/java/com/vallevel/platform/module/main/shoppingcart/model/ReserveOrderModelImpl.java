/*
 * Implements the reserve cart model as Retrofit calls on RetrofitUtil's default service, with each
 * result passing through an RxResultCompat transformer and RxSchedulerHepler.io_main(). Unlike the
 * normal cart model, one HashMap field is reused for every request that needs extra parameters, so
 * each such method clears it before filling it. getCartData and getVip call getParams() without
 * the map and leave it unchanged.
 */
package com.vallevel.platform.module.main.shoppingcart.model;

import com.vallevel.platform.bean.main.shoppingcart.PayEarnestMoneyBean;
import com.vallevel.platform.bean.main.shoppingcart.ReserveCartWareHouseBean;
import com.vallevel.platform.bean.main.shoppingcart.VipInfoBean;
import com.vallevel.platform.module.base.BaseModel;
import com.vallevel.platform.module.main.shoppingcart.contract.BookingOrderContract;
import com.vallevel.platform.utils.http.RetrofitUtil;
import com.vallevel.platform.utils.http.RxResultCompat;
import com.vallevel.platform.utils.http.RxSchedulerHepler;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReserveOrderModelImpl extends BaseModel implements BookingOrderContract.Model {

    /**
     * Shared by getRemoveReserve, getUpdateCount and getSubmitOrder; its contents reflect only the
     * latest of those calls.
     */
    private Map<String, Object> map;

    public ReserveOrderModelImpl() {
        map = new HashMap<>();
    }

    @Override
    public Observable<List<ReserveCartWareHouseBean>> getCartData() {
        return RetrofitUtil.getDefault().getCartReserveList(getParams())
                .compose(RxResultCompat.handleBaseListResult(ReserveCartWareHouseBean.class))
                .compose(RxSchedulerHepler.io_main());
    }

    @Override
    public Observable<String> getRemoveReserve(String cartProductIds) {
        // Clearing drops keys left by an earlier call. After getSubmitOrder fills six keys, a
        // removal would otherwise also send order_skus, order_counts and the rest along with
        // cart_product_ids.
        map.clear();
        map.put("cart_product_ids", cartProductIds);
        return RetrofitUtil.getDefault().getRemoveReserve(getParams(map))
                .compose(RxResultCompat.<String>handleResult())
                .compose(RxSchedulerHepler.io_main());
    }

    @Override
    public Observable<String> getUpdateCount(String id, String activityId, String count) {
        map.clear();
        // The reserve cart identifies the row by id and activity_id, where the normal cart uses
        // product_sku_id and warehouse_id.
        map.put("id", id);
        map.put("activity_id", activityId);
        map.put("count", count);
        return RetrofitUtil.getDefault().getUpdateReserveCount(getParams(map))
                .compose(RxResultCompat.handleBaseResult(String.class))
                .compose(RxSchedulerHepler.io_main());
    }

    @Override
    public Observable<PayEarnestMoneyBean> getSubmitOrder(String orderSkus, String orderCounts, long activityId, String product_money,String product_money_original,int mbr_card) {
        map.clear();
        map.put("order_skus", orderSkus);
        map.put("order_counts", orderCounts);
        // The map holds Object values, so the long activity id and the int mbr_card are stored
        // boxed rather than as Strings.
        map.put("activity_id", activityId);
        map.put("product_money", product_money);
        map.put("product_money_original", product_money_original);
        map.put("mbr_card", mbr_card);
        return RetrofitUtil.getDefault().submitEarnestOrder(getParams(map))
                .compose(RxResultCompat.handleBaseResult(PayEarnestMoneyBean.class))
                .compose(RxSchedulerHepler.io_main());
    }

    @Override
    public Observable<VipInfoBean> getVip() {
        return RetrofitUtil.getDefault().getOrderVip(getParams())
                .compose(RxResultCompat.handleBaseResult(VipInfoBean.class))
                .compose(RxSchedulerHepler.io_main());
    }
}
