/*
 * Builds request parameters and calls two Retrofit endpoints for the user's collected products: a
 * paged list fetch and a cancel by item number. Each method clears the paramsMap it inherits from
 * BaseModel, fills it, and then chains the result-unwrapping and scheduler transformers.
 */
package com.vallevel.platform.model.main.my;

import com.vallevel.platform.bean.main.my.CollectionBean;
import com.vallevel.platform.module.base.BaseModel;
import com.vallevel.platform.module.main.my.contract.CollectionContract;
import com.vallevel.platform.utils.http.RetrofitUtil;
import com.vallevel.platform.utils.http.RxResultCompat;
import com.vallevel.platform.utils.http.RxSchedulerHepler;

import io.reactivex.Observable;

import java.util.List;

public class CollectionModelImpl extends BaseModel implements CollectionContract.Model {

    @Override
    public Observable<List<CollectionBean>> getCollectionList(int index) {
        // The map is shared state on this model. Clearing it first keeps keys from an earlier
        // request, such as itemnumber, out of this one.
        paramsMap.clear();
        paramsMap.put("index", index);
        // The page size is fixed at 10, and index is sent as given.
        paramsMap.put("pageSize", 10);
        return RetrofitUtil.getDefault()
                .list_collected_product(getParams(paramsMap))
                .compose(RxResultCompat.handleBaseListResult(CollectionBean.class))
                .compose(RxSchedulerHepler.io_main());
    }

    @Override
    public Observable<Object> cancelCollection(String itemnumber) {
        paramsMap.clear();
        paramsMap.put("itemnumber", itemnumber);
        return RetrofitUtil.getDefault()
                .cancelCollected(getParams(paramsMap))
                .compose(RxResultCompat.handleResult())
                .compose(RxSchedulerHepler.io_main());
    }
}
