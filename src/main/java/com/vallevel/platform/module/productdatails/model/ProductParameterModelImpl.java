/*
 * Loads two lists for a product: its parameter entries and its inner-length entries. Both methods
 * clear the shared paramsMap, send the item number as itemnumber, unwrap the reply with
 * handleBaseListResult into the bean class and apply io_main.
 */
package com.vallevel.platform.module.productdatails.model;

import com.vallevel.platform.bean.product.ProductInnerLengthBean;
import com.vallevel.platform.bean.product.ProductParameterBean;
import com.vallevel.platform.module.base.BaseModel;
import com.vallevel.platform.module.productdatails.contract.ProductParameterContract;
import com.vallevel.platform.utils.http.RetrofitUtil;
import com.vallevel.platform.utils.http.RxResultCompat;
import com.vallevel.platform.utils.http.RxSchedulerHepler;

import io.reactivex.Observable;

import java.util.List;

public class ProductParameterModelImpl extends BaseModel implements ProductParameterContract.Model {

    @Override
    public Observable<List<ProductParameterBean>> getProductParameter(String itemnumber) {
        // Both methods set only itemnumber, so after the clear each request carries that one key
        // plus whatever getParams adds.
        paramsMap.clear();
        paramsMap.put("itemnumber", itemnumber);
        return RetrofitUtil.getDefault().getProductParameterInfo(getParams(paramsMap))
                .compose(RxResultCompat.handleBaseListResult(ProductParameterBean.class))
                .compose(RxSchedulerHepler.io_main());
    }

    @Override
    public Observable<List<ProductInnerLengthBean>> getInnerLengthData(String itemnumber) {
        // Builds the same map as getProductParameter; only the endpoint and the element class
        // differ.
        paramsMap.clear();
        paramsMap.put("itemnumber", itemnumber);
        return RetrofitUtil.getDefault().getProductInnerLength(getParams(paramsMap))
                .compose(RxResultCompat.handleBaseListResult(ProductInnerLengthBean.class))
                .compose(RxSchedulerHepler.io_main());
    }
}
