/*
 * Supplies the remote calls for the host detail screen: the version check, cart count and
 * customer-service data. Each method builds a Retrofit request from getParams, either with the
 * shared paramsMap or without it. It then applies an RxResultCompat transformer for the result
 * type and the io_main scheduler transformer.
 */
package com.vallevel.platform.module.productdatails.model;

import com.vallevel.platform.bean.login.UpdateBean;
import com.vallevel.platform.bean.main.category.NtalkerBean;
import com.vallevel.platform.bean.product.ProductServiceInfo;
import com.vallevel.platform.module.base.BaseModel;
import com.vallevel.platform.module.productdatails.contract.DetailsActivityContract;
import com.vallevel.platform.utils.http.RetrofitUtil;
import com.vallevel.platform.utils.http.RxResultCompat;
import com.vallevel.platform.utils.http.RxSchedulerHepler;

import io.reactivex.Observable;

public class DetailsActivityModelImpl extends BaseModel implements DetailsActivityContract.Model {

    @Override
    public Observable<UpdateBean> checkVersion(String current_version, String system) {
        // paramsMap is reused by the calls on this instance, so it is cleared before version and
        // system are put.
        paramsMap.clear();
        paramsMap.put("version", current_version);
        paramsMap.put("system", system);
        return RetrofitUtil.getDefault().checkVersion(getParams(paramsMap))
                .compose(RxResultCompat.handleBaseResult(UpdateBean.class))
                .compose(RxSchedulerHepler.io_main());
    }

    @Override
    public Observable<String> getCartCount() {
        // No fields are set. handleBaseResult with String.class hands the View the cart total as
        // text, not as a number.
        return RetrofitUtil.getDefault().getUserCartCount(getParams())
                .compose(RxResultCompat.handleBaseResult(String.class))
                .compose(RxSchedulerHepler.io_main());
    }

    @Deprecated
    @Override
    public Observable<NtalkerBean> getCustomService() {
        // Builds its request from getParams() alone, without the shared map.
        return RetrofitUtil.getDefault().getCustomService(getParams())
                .compose(RxResultCompat.handleBaseResult(NtalkerBean.class))
                .compose(RxSchedulerHepler.io_main());
    }

    @Override
    public Observable<ProductServiceInfo> getProductService(String product_itemnumber) {
        paramsMap.clear();
        paramsMap.put("stationed_user_id", product_itemnumber);
        return RetrofitUtil.getDefault().getProductService(getParams(paramsMap))
                .compose(RxResultCompat.handleBaseResult(ProductServiceInfo.class))
                .compose(RxSchedulerHepler.io_main());
    }

}
