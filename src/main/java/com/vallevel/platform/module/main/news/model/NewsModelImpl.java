/*
 * Fetches one page of the news list, PAGE_SIZE items at a time. The reply is parsed into
 * NewsListBean items and delivered on the main thread.
 */
package com.vallevel.platform.module.main.news.model;

import com.vallevel.platform.bean.news.NewsListBean;
import com.vallevel.platform.module.base.BaseModel;
import com.vallevel.platform.module.main.news.contract.NewsContract;
import com.vallevel.platform.utils.http.RetrofitUtil;
import com.vallevel.platform.utils.http.RxResultCompat;
import com.vallevel.platform.utils.http.RxSchedulerHepler;

import io.reactivex.Observable;

import java.util.List;

public class NewsModelImpl extends BaseModel implements NewsContract.Model {
    /**
     * The presenter compares each page's size with this value. A page shorter than 10 is taken as
     * the last one.
     */
    public static final int PAGE_SIZE = 10;

    @Override
    public Observable<List<NewsListBean>> getNewsList(int pageIndex) {
        // paramsMap is a field shared by every call on this model, so it is cleared first to drop
        // keys left by an earlier request.
        paramsMap.clear();
        paramsMap.put("pageIndex", pageIndex);
        paramsMap.put("pageSize", PAGE_SIZE);
        return RetrofitUtil.getDefault().post("getNewsList", getParams(paramsMap))
                .compose(RxResultCompat.handleBaseListResult(NewsListBean.class))
                .compose(RxSchedulerHepler.<List<NewsListBean>>io_main());
    }
}
