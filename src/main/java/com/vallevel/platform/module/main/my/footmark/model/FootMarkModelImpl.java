/*
 * Builds the footprint and favourite requests. Each Observable is already unwrapped by
 * RxResultCompat and passed through RxSchedulerHepler.io_main, so callers only subscribe.
 */
package com.vallevel.platform.module.main.my.footmark.model;

import com.vallevel.platform.bean.footmark.FootMarkDataBean;
import com.vallevel.platform.module.base.BaseModel;
import com.vallevel.platform.module.main.my.footmark.contract.FootMarkContract;
import com.vallevel.platform.utils.http.RetrofitUtil;
import com.vallevel.platform.utils.http.RxResultCompat;
import com.vallevel.platform.utils.http.RxSchedulerHepler;

import io.reactivex.Observable;

import java.util.List;

public class FootMarkModelImpl extends BaseModel implements FootMarkContract.FootMarkModel {

    @Override
    public Observable<List<FootMarkDataBean>> getFootMarkByUserId() {
        // Sends getParams() with no parameters of its own; handleBaseListResult turns the reply
        // into a list of FootMarkDataBean.
        return RetrofitUtil.getDefault().post("getFootMarkByUserId", getParams())
                .compose(RxResultCompat.handleBaseListResult(FootMarkDataBean.class))
                .compose(RxSchedulerHepler.<List<FootMarkDataBean>>io_main());
    }

    @Override
    public Observable<String> doGoodsCollectd(String itemnumber) {
        // paramsMap is an inherited map shared by this model's calls; clearing it first keeps keys
        // from an earlier call out of this request.
        paramsMap.clear();
        paramsMap.put("itemnumber", itemnumber);
        return RetrofitUtil.getDefault().getAddCollect(getParams(paramsMap))
                .compose(RxResultCompat.<String>handleResult())
                .compose(RxSchedulerHepler.<String>io_main());
    }

    @Override
    public Observable<String> doCancelCollect(String itemnumber) {
        // Cleared the same way as in doGoodsCollectd, so the remove request takes only itemnumber
        // from this map.
        paramsMap.clear();
        paramsMap.put("itemnumber", itemnumber);
        return RetrofitUtil.getDefault().getRemoveCollect(getParams(paramsMap))
                .compose(RxResultCompat.<String>handleResult())
                .compose(RxSchedulerHepler.<String>io_main());
    }
}
