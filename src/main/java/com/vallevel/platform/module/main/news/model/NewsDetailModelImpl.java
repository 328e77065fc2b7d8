/*
 * Builds the news detail and news like requests, each keyed by news_id, and returns them as
 * Observables passed through the shared result and scheduler transformers.
 */
package com.vallevel.platform.module.main.news.model;

import com.vallevel.platform.bean.news.NewsDetailBean;
import com.vallevel.platform.module.base.BaseModel;
import com.vallevel.platform.module.main.news.contract.NewsDetailContract;
import com.vallevel.platform.utils.http.RetrofitUtil;
import com.vallevel.platform.utils.http.RxResultCompat;
import com.vallevel.platform.utils.http.RxSchedulerHepler;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class NewsDetailModelImpl extends BaseModel implements NewsDetailContract.Model {
    /**
     * Both methods reuse this map, clearing it before filling it so that keys from the previous
     * call are not sent again.
     */
    private Map<String, Object> map = new HashMap<>();

    @Override
    public Observable<NewsDetailBean> getNewsDetail(long newsId) {
        map.clear();
        map.put("news_id", newsId);
        // Detail results go through handleBaseResult with NewsDetailBean.class, while newsLike
        // uses handleResult and keeps its result as a String.
        return RetrofitUtil.getDefault().getNewsDetail(getParams(map)).compose(RxResultCompat.<NewsDetailBean>handleBaseResult(NewsDetailBean.class)).compose(RxSchedulerHepler.<NewsDetailBean>io_main());
    }

    @Override
    public Observable<String> newsLike(long newsId) {
        map.clear();
        map.put("news_id", newsId);
        return RetrofitUtil.getDefault().newsLike(getParams(map)).compose(RxResultCompat.<String>handleResult()).compose(RxSchedulerHepler.<String>io_main());
    }
}
