/*
 * Builds request parameters for one page of product videos and returns the server's list as an
 * Observable of VideoBean. Index and page size are always sent, while user, item and category ids
 * are added only when they are non-empty.
 */
package com.vallevel.platform.module.main.video.model;

import com.blankj.utilcode.util.StringUtils;
import com.vallevel.platform.bean.main.video.VideoBean;
import com.vallevel.platform.module.base.BaseModel;
import com.vallevel.platform.module.main.video.VideoDetailContract;
import com.vallevel.platform.utils.http.RetrofitUtil;
import com.vallevel.platform.utils.http.RxResultCompat;
import com.vallevel.platform.utils.http.RxSchedulerHepler;

import io.reactivex.Observable;

import java.util.List;

public class VideoDetailModelImpl extends BaseModel implements VideoDetailContract.Model {
    public VideoDetailModelImpl() {

    }

    @Override
    public Observable<List<VideoBean>> getVideoDetailList(int index, int pageSize,String userId,String itemId,String cateId) {
        // paramsMap is inherited and reused across calls, so it is cleared first; without this,
        // ids from an earlier request would stay in this one.
        paramsMap.clear();
        paramsMap.put("index", index);
        paramsMap.put("pageSize", pageSize);

        // A null or empty id leaves its key out rather than sending it blank. For example, userId
        // "" with cateId "7" sends only index, pageSize and category_id.
        if (!StringUtils.isEmpty(userId)) {
            paramsMap.put("stationed_user_id", userId);
        }
        if (!StringUtils.isEmpty(itemId)) {
            paramsMap.put("product_itemnumber", itemId);
        }
        if (!StringUtils.isEmpty(cateId)) {
            paramsMap.put("category_id", cateId);
        }

        // The response is unwrapped into a VideoBean list by handleBaseListResult and then passed
        // through RxSchedulerHepler.io_main for its scheduling.
        return RetrofitUtil.getDefault().getProductVideo(getParams(paramsMap))
                .compose(RxResultCompat.handleBaseListResult(VideoBean.class))
                .compose(RxSchedulerHepler.io_main());
    }
}
