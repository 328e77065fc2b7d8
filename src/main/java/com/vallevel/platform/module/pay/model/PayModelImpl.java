/*
 * Builds the payment screen's network calls. Each method assembles request parameters, calls
 * through RetrofitUtil.getDefault(), unwraps the server envelope with an RxResultCompat
 * transformer and applies the RxSchedulerHepler.io_main transformer last. It returns an Observable
 * that sends nothing until a presenter subscribes. Methods that take arguments put them into a map
 * before handing it to the inherited getParams. payCheck and getPosPayInfo reuse the inherited
 * paramsMap instead of a fresh map, so that map holds only the current pay id while their request
 * is built.
 */
package com.vallevel.platform.module.pay.model;

import com.vallevel.platform.bean.main.my.fund.AccountBean;
import com.vallevel.platform.bean.pay.PayOrderBean;
import com.vallevel.platform.bean.pay.PosStateBean;
import com.vallevel.platform.module.base.BaseModel;
import com.vallevel.platform.module.pay.contract.PayContract;
import com.vallevel.platform.utils.gson.GsonUtil;
import com.vallevel.platform.utils.http.HttpResult;
import com.vallevel.platform.utils.http.RetrofitUtil;
import com.vallevel.platform.utils.http.RxResultCompat;
import com.vallevel.platform.utils.http.RxSchedulerHepler;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 说明: 支付功能实现类
 */

public class PayModelImpl extends BaseModel implements PayContract.PayModel {

    /**
     * Sends the map exactly as the caller built it; the payment presenters fill it with payid,
     * fees, pay_type and similar keys. handleResult yields the payload as a String, which the
     * presenters later parse according to the payment type.
     */
    @Override
    public Observable<String> gateway(Map<String, Object> map) {
        return RetrofitUtil.getDefault()
                .gateway(getParams(map))
                .compose(RxResultCompat.<String>handleResult())
                .compose(RxSchedulerHepler.io_main());
    }

    /**
     * Takes no arguments, so only the parameters that getParams() adds by itself are sent; the
     * body is mapped to an AccountBean.
     */
    @Override
    public Observable<AccountBean> getPayAccountInfo() {
        return RetrofitUtil.getDefault()
                .payAccount(getParams())
                .compose(RxResultCompat.handleBaseResult(AccountBean.class))
                .compose(RxSchedulerHepler.io_main());
    }

    /**
     * Unlike most calls here, this keeps the full HttpResult envelope with the list as its
     * payload. PayPresenterImpl recognises the item by that type, and PayResultPresenterImpl reads
     * getObj() from it.
     */
    @Override
    public Observable<HttpResult<List<PayOrderBean>>> getPayOrderList(String payId) {
        Map<String, Object> map = new HashMap<>();
        map.put("payid", payId);
        return RetrofitUtil.getDefault()
                .payOrderList(getParams(map))
                .compose(RxResultCompat.handleHttpResultList(PayOrderBean.class))
                .compose(RxSchedulerHepler.io_main());
    }

    /**
     * Requests an SMS code and emits only the server's message text rather than any data, so the
     * view can show it directly.
     */
    @Override
    public Observable<String> getPayVerify() {
        return RetrofitUtil.getDefault()
                .getPayVerify(getParams())
                .compose(RxResultCompat.<String>handleResult())
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String response) throws Exception {
                        // The unwrapped String is treated as the JSON text of an HttpResult and
                        // parsed a second time to reach getMessage().
                        HttpResult result = GsonUtil.getInstance().fromJson(response, HttpResult.class);
                        return Observable.just(result.getMessage());
                    }
                })
                .compose(RxSchedulerHepler.io_main());
    }

    /**
     * PayPresenterImpl subscribes to this before the gateway call, so an error here stops the
     * payment from being sent.
     */
    @Override
    public Observable<String> payCheckVerify(String verifyCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("verify_code", verifyCode);
        return RetrofitUtil.getDefault()
                .payCheckVerify(getParams(map))
                .compose(RxResultCompat.<String>handleResult())
                .compose(RxSchedulerHepler.io_main());
    }

    @Override
    public Observable<Integer> query_account_credit() {
        return RetrofitUtil.getDefault()
                .query_account_credit(getParams())
                .compose(RxResultCompat.handleBaseResult(Integer.class))
                .compose(RxSchedulerHepler.io_main());
    }

    @Override
    public Observable<Integer> payCheck(String payId) {
        // Clearing first means no key left from an earlier call on this instance travels with the
        // request.
        paramsMap.clear();
        paramsMap.put("payid", payId);
        return RetrofitUtil.getDefault()
                .payCheck(getParams(paramsMap))
                .compose(RxResultCompat.handleBaseResult(Integer.class))
                .compose(RxSchedulerHepler.io_main());
    }

    @Override
    public Observable<PosStateBean> getPosPayInfo(String payId) {
        paramsMap.clear();
        paramsMap.put("payid", payId);
        // repeatWhen turns the single state request into polling. Each time a request completes,
        // the handler waits 5000 ms and resubscribes, so a new state arrives about every five
        // seconds until the subscriber disposes or an error ends the stream.
        return RetrofitUtil.getDefault()
                .getPosPayState(getParams(paramsMap))
                .repeatWhen(new Function<Observable<Object>, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Observable<Object> observable) throws Exception {
                        return observable.flatMap(new Function<Object, ObservableSource<?>>() {
                            @Override
                            public ObservableSource<?> apply(Object o) throws Exception {
                                try {
                                    // The emitted 1 is ignored; only the delay matters, because
                                    // each emission of this inner Observable triggers the next
                                    // resubscription.
                                    return Observable.just(1).delay(5000, TimeUnit.MILLISECONDS);
                                } catch (Exception e) {
                                    return Observable.error(e);
                                }
                            }
                        });
                    }
                })
                .compose(RxResultCompat.handleBaseResult(PosStateBean.class))
                .compose(RxSchedulerHepler.io_main());
    }
}
