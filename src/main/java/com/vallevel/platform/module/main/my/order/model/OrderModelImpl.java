/*
 * Builds the paged order-list request and the repurchase request, clearing the shared paramsMap
 * before each call and filling it only with the filters that apply.
 */
package com.vallevel.platform.module.main.my.order.model;

import com.blankj.utilcode.util.StringUtils;
import com.vallevel.platform.bean.main.my.order.OrderBean;
import com.vallevel.platform.module.base.BaseModel;
import com.vallevel.platform.module.main.my.order.contract.OrderContract;
import com.vallevel.platform.utils.http.HttpResult;
import com.vallevel.platform.utils.http.RetrofitUtil;
import com.vallevel.platform.utils.http.RxResultCompat;
import com.vallevel.platform.utils.http.RxSchedulerHepler;

import io.reactivex.Observable;

import java.util.List;

public class OrderModelImpl extends BaseModel implements OrderContract.OrderModel {
    @Override
    public Observable<List<OrderBean>> getOrderList(int index, int orderState, String keyword) {
        paramsMap.clear();
        paramsMap.put("index", index);
        // The page size is fixed at 10. The index is the page number held by OrderPresenterImpl,
        // which starts at 1.
        paramsMap.put("pageSize", 10);
        //订单状态为0时不传，即不按状态筛选
        if (orderState != 0) {
            paramsMap.put("order_state", orderState);
        }
        // A null or empty keyword leaves the keyword key out entirely.
        if (!StringUtils.isEmpty(keyword)) {
            paramsMap.put("keyword", keyword);
        }

        return RetrofitUtil.getDefault()
                .getOrderList(getParams(paramsMap))
                .compose(RxResultCompat.handleBaseListResult(OrderBean.class))
                .compose(RxSchedulerHepler.io_main());
    }

    @Override
    public Observable<HttpResult<String>> repurchaseOrder(String orderNumber) {
        paramsMap.clear();
        paramsMap.put("order_number", orderNumber);
        return RetrofitUtil.getDefault()
                .repurchaseOrder(getParams(paramsMap))
                .compose(RxResultCompat.handleHttpResult(String.class))
                .compose(RxSchedulerHepler.io_main());
    }
}
