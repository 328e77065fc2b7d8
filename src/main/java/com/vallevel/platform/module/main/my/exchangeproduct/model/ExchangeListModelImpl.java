/*
 * Fetches one page of return and refund records for a status type. It builds a query map, passes
 * it through the base model's getParams, unwraps the list result as ReturnItemBean items and
 * applies the io_main scheduler transformer.
 */
package com.vallevel.platform.module.main.my.exchangeproduct.model;

import com.vallevel.platform.bean.main.my.exchange.ReturnItemBean;
import com.vallevel.platform.module.base.BaseModel;
import com.vallevel.platform.module.main.my.exchangeproduct.contract.ExchangeListContract;
import com.vallevel.platform.utils.http.RetrofitUtil;
import com.vallevel.platform.utils.http.RxResultCompat;
import com.vallevel.platform.utils.http.RxSchedulerHepler;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExchangeListModelImpl extends BaseModel implements ExchangeListContract.Model {

    @Override
    public Observable<List<ReturnItemBean>> getReturnData(int status_type,int index) {
        Map<String, Object> map = new HashMap();
        map.put("return_type", status_type);
        map.put("index", index);
        // Page size is fixed at 10 and is not a parameter, so callers choose only which page to
        // fetch through index.
        map.put("pageSize", 10);
        return RetrofitUtil.getDefault().get_return_refunds(getParams(map))
                .compose(RxResultCompat.<ReturnItemBean>handleBaseListResult(ReturnItemBean.class))
                .compose(RxSchedulerHepler.<List<ReturnItemBean>>io_main());
    }

}
