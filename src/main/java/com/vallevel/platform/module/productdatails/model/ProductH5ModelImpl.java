/*
 * Fetches a product's H5 data as a ProductH5Bean through one Retrofit request that sends the item
 * number as itemnumber.
 */
package com.vallevel.platform.module.productdatails.model;

import com.vallevel.platform.bean.product.ProductH5Bean;
import com.vallevel.platform.module.base.BaseModel;
import com.vallevel.platform.module.productdatails.contract.ProductH5Contract;
import com.vallevel.platform.utils.http.RetrofitUtil;
import com.vallevel.platform.utils.http.RxResultCompat;

import io.reactivex.Observable;

public class ProductH5ModelImpl extends BaseModel implements ProductH5Contract.Model {

    @Override
    public Observable<ProductH5Bean> getProductH5Data(String product_itemnumber) {
        paramsMap.put("itemnumber", product_itemnumber);
        // No scheduler transformer is composed here, so the threading is left to whoever
        // subscribes.
        return RetrofitUtil.getDefault().getProductH5Info(getParams(paramsMap))
                .compose(RxResultCompat.handleBaseResult(ProductH5Bean.class));
    }
}
