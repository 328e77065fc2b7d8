/*
 * Builds the order-detail network requests. Each method clears the paramsMap inherited from
 * BaseModel and fills it with that call's fields. It then passes getParams(paramsMap) to the
 * matching RetrofitUtil endpoint, unwraps the reply with an RxResultCompat transformer and
 * finishes with the RxSchedulerHepler.io_main transformer. Every method rewrites the same map, so
 * a request's parameters must be set before the next call clears it. The detail fetch also sets a
 * packConfig flag, worked out from the product list, before the bean is handed on.
 */
package com.vallevel.platform.module.main.my.order.model;

import com.vallevel.platform.bean.main.my.order.LastExpressBean;
import com.vallevel.platform.bean.main.my.order.ListProductBean;
import com.vallevel.platform.bean.main.my.order.OrderDetailBean;
import com.vallevel.platform.bean.main.my.order.RefundResult;
import com.vallevel.platform.module.base.BaseModel;
import com.vallevel.platform.module.main.my.order.contract.OrderDetailContract;
import com.vallevel.platform.utils.gson.GsonUtil;
import com.vallevel.platform.utils.http.HttpResult;
import com.vallevel.platform.utils.http.RetrofitUtil;
import com.vallevel.platform.utils.http.RxResultCompat;
import com.vallevel.platform.utils.http.RxSchedulerHepler;

import io.reactivex.Observable;

public class OrderDetailModelImpl extends BaseModel implements OrderDetailContract.OrderDetailModel {

    @Override
    public Observable<OrderDetailBean> getOrderDetailData(String orderNumber) {

        // Clearing first drops keys left by an earlier call on the same map, such as cancel_reason
        // or pack_template_ids, which would otherwise be sent with this request.
        paramsMap.clear();
        paramsMap.put("order_number", orderNumber);

         return RetrofitUtil.getDefault()
                .getOrderDetail(getParams(paramsMap))
                .compose(RxResultCompat.handleBaseResult(OrderDetailBean.class))
                 .map(bean -> {
                     //是否可以配货
                     boolean result = false;
                     for (ListProductBean bean1 : bean.getList_product()) {
                         if (bean1.getPackTemplateId() != 0) {
                             result = true;
                             break;
                         }
                     }
                     bean.setPackConfig(result);
                     return bean;
                 })
                .compose(RxSchedulerHepler.io_main());
    }


    @Override
    public Observable<RefundResult> cancelOrder(String orderNumber, String cancelReason, String cancelRemark) {
        paramsMap.clear();
        paramsMap.put("order_number", orderNumber);
        paramsMap.put("cancel_reason", cancelReason);
        paramsMap.put("cancel_remark", cancelRemark);
        return RetrofitUtil.getDefault()
                .cancelOrder(getParams(paramsMap))
                .compose(RxResultCompat.handleBaseResult(RefundResult.class))
                .compose(RxSchedulerHepler.io_main());
    }

    @Override
    public Observable<LastExpressBean> getLastExpress(String orderNumber) {
        paramsMap.clear();
        paramsMap.put("order_number", orderNumber);
        return RetrofitUtil.getDefault()
                .getLastExpress(getParams(paramsMap))
                .compose(RxResultCompat.handleBaseResult(LastExpressBean.class))
                .compose(RxSchedulerHepler.io_main());
    }

    @Override
    public Observable<String> confirmReceipt(String orderNumber) {
        paramsMap.clear();
        paramsMap.put("order_number", orderNumber);
        return RetrofitUtil.getDefault()
                .confirmReceipt(getParams(paramsMap))
                .compose(RxResultCompat.<String>handleResult())
                .compose(RxSchedulerHepler.io_main());
    }

    @Override
    public Observable<HttpResult> editUserPack(String orderNumber, String itemNumbers, String packTemplateIds) {

        paramsMap.clear();
        paramsMap.put("order_number", orderNumber);
        paramsMap.put("product_itemnumbers", itemNumbers);
        paramsMap.put("pack_template_ids", packTemplateIds);
        return RetrofitUtil.getDefault()
                .editOrderUserPack(getParams(paramsMap))
                .compose(RxResultCompat.<String>handleResult())
                .map(json -> GsonUtil.getInstance().fromJson(json, HttpResult.class))
                .compose(RxSchedulerHepler.io_main());

    }


}
