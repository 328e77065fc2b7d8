/*
 * Builds the query for one page of product videos, optionally narrowed by category and keyword,
 * and returns the parsed VideoBean list as an Observable through the same endpoint and result
 * handling as the detail model.
 */
package com.vallevel.platform.module.main.video.model;

import com.blankj.utilcode.util.StringUtils;
import com.vallevel.platform.bean.main.video.VideoBean;
import com.vallevel.platform.module.base.BaseModel;
import com.vallevel.platform.module.main.video.VideoFragmentContract;
import com.vallevel.platform.utils.http.RetrofitUtil;
import com.vallevel.platform.utils.http.RxResultCompat;
import com.vallevel.platform.utils.http.RxSchedulerHepler;

import io.reactivex.Observable;

import java.util.List;

public class VideoModelImpl extends BaseModel implements VideoFragmentContract.VideoFModel {
    public VideoModelImpl() {

    }

    @Override
    public Observable<List<VideoBean>> getVideoList(int index, String categroyId, String content) {
        // Clearing the reused inherited paramsMap keeps a category or keyword from a previous
        // search out of this request.
        paramsMap.clear();
        paramsMap.put("index", index);
        // Page size is fixed at 10 here, while the detail model takes it from the caller.
        paramsMap.put("pageSize", 10);

        if (!StringUtils.isEmpty(categroyId)) {
            paramsMap.put("category_id", categroyId);
        }

        // isTrimEmpty treats whitespace-only text like null, so a search of "   " sends no
        // keyword; any other keyword is sent untrimmed.
        if (!StringUtils.isTrimEmpty(content)) {
            paramsMap.put("keyword", content);
        }

        return RetrofitUtil.getDefault().getProductVideo(getParams(paramsMap))
                .compose(RxResultCompat.handleBaseListResult(VideoBean.class))
                .compose(RxSchedulerHepler.io_main());
    }
}
