/*
 * Makes the two server requests of a custom order through the default Retrofit client. Each
 * request posts a named action with its parameters passed through getParams. The response is
 * unwrapped into beans and composed with RxSchedulerHepler.io_main.
 */
package com.vallevel.platform.module.main.category.custom.model;

import com.vallevel.platform.bean.main.custom.CustomOrderBackBean;
import com.vallevel.platform.bean.main.custom.ProductCodeBean;
import com.vallevel.platform.module.base.BaseModel;
import com.vallevel.platform.module.main.category.custom.CustomConfirmContract;
import com.vallevel.platform.utils.http.RetrofitUtil;
import com.vallevel.platform.utils.http.RxResultCompat;
import com.vallevel.platform.utils.http.RxSchedulerHepler;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public class CustomConfirmModelImpl extends BaseModel implements CustomConfirmContract.Model {

    @Override
    public Observable<List<ProductCodeBean>> getProductCodeList(String itemNumber) {
        // paramsMap is the base model's field that lives across calls; it is cleared so that keys
        // from an earlier request are not sent again.
        paramsMap.clear();
        paramsMap.put("itemnumber", itemNumber);
        return RetrofitUtil.getDefault()
                .post("getCustomProductCode", getParams(paramsMap))
                .compose(RxResultCompat.handleBaseListResult(ProductCodeBean.class))
                .compose(RxSchedulerHepler.io_main());
    }

    @Override
    public Observable<CustomOrderBackBean> postCustomOrder(Map<String, Object> map) {
        // Sends the caller's map as given and leaves paramsMap untouched.
        return RetrofitUtil.getDefault()
                .post("submitCustomOrder", getParams(map))
                .compose(RxResultCompat.handleBaseResult(CustomOrderBackBean.class))
                .compose(RxSchedulerHepler.io_main());
    }
}
