/*
 * Drives the two refund-cost requests over the generic post endpoint. Each builds a fresh map,
 * lets ParamsUtil wrap it and unwraps the reply as a raw JsonObject, then reads named fields out
 * of it for the View. The cost query shows a loading state and reports failure through a bare
 * callback. The apply request shows progress, hides it in doFinally and shows the server message
 * on failure.
 */
package com.vallevel.platform.module.main.my.refund.presenter;

import com.google.gson.JsonObject;
import com.vallevel.library.base.presenter.BasePresenter;
import com.vallevel.platform.bean.main.my.refund.RefundCostBean;
import com.vallevel.platform.module.main.my.refund.contract.RefundCostContract;
import com.vallevel.platform.utils.ParamsUtil;
import com.vallevel.platform.utils.http.ExceptionHandle;
import com.vallevel.platform.utils.http.MySubscriber;
import com.vallevel.platform.utils.http.RetrofitUtil;
import com.vallevel.platform.utils.http.RxResultCompat;
import com.vallevel.platform.utils.http.RxSchedulerHepler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RefundCostPresenterImpl extends BasePresenter<RefundCostContract.View> implements RefundCostContract.Presenter {

    public RefundCostPresenterImpl(RefundCostContract.View view) {
        super(view);
    }

    @Override
    public void getOtherCost(String order_number, List<RefundCostBean> skuList) {
        // A new map per call means nothing carries over between the cost query and the apply
        // request.
        Map<String, Object> map = new HashMap<>();
        map.put("order_number", order_number);
        map.put("sku_list", skuList);
        RetrofitUtil.getDefault().post("getRefundOtherCost", ParamsUtil.getMapRequest(map))
                .compose(RxResultCompat.handleBaseResult(JsonObject.class))
                .compose(RxSchedulerHepler.<JsonObject>io_main())
                .doOnSubscribe(disposable -> {
                    addDisposable(disposable);
                    getView().showLoading();
                })
                .subscribe(new MySubscriber<JsonObject>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                        getView().loadCostError();
                    }

                    @Override
                    public void _onNext(JsonObject cost) {
                        // Both fields are read by name from the untyped reply. Gson's get returns
                        // null for a missing key, so getAsString would then throw
                        // NullPointerException.
                        getView().loadcostInfo(cost.get("return_logistics_money").getAsString(), cost.get("df_money").getAsString());
                    }
                });
    }

    @Override
    public void applyRefund(String order_number, String refund_money, String return_logistics_money, String df_money, String remark, List<RefundCostBean> skuList) {
        Map<String, Object> map = new HashMap<>();
        map.put("order_number", order_number);
        map.put("refund_money", refund_money);
        map.put("return_logistics_money", return_logistics_money);
        map.put("df_money", df_money);
        // The remark goes out under the key refund_remark, not remark.
        map.put("refund_remark", remark);
        map.put("sku_list", skuList);
        RetrofitUtil.getDefault().post("applyRefund", ParamsUtil.getMapRequest(map))
                .compose(RxResultCompat.handleBaseResult(JsonObject.class))
                .compose(RxSchedulerHepler.<JsonObject>io_main())
                .doOnSubscribe(disposable -> {
                    addDisposable(disposable);
                    // showProgress on subscribe pairs with hideProgress in doFinally. doFinally
                    // runs after success, error or disposal, so the indicator comes down on each
                    // of these ends.
                    getView().showProgress();
                })
                .doFinally(() -> getView().hideProgress())
                .subscribe(new MySubscriber<JsonObject>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                        // Unlike getOtherCost, the failure text reaches the user here, taken from
                        // the exception's message field.
                        getView().showMessage(responseThrowable.message);
                    }

                    @Override
                    public void _onNext(JsonObject result) {
                        // The refund and apply numbers are read from the JSON by name, and throw
                        // the same way if a key is absent.
                        getView().loadRefundApplyInfo(result.get("refund_number").getAsString(), result.get("apply_number").getAsString());
                    }
                });
    }
}
