/*
 * Fetches one page of videos for the video list screen, filtered by category and keyword. Each
 * call clears and refills the inherited paramsMap. getParams wraps the map for the getProductVideo
 * endpoint, and the list result is unwrapped into VideoBean items.
 */
package com.vallevel.platform.module.main.video.model

import com.vallevel.platform.bean.main.video.VideoBean
import com.vallevel.platform.module.base.BaseModel
import com.vallevel.platform.module.main.video.HomeVideoListContract
import com.vallevel.platform.utils.http.RetrofitUtil
import com.vallevel.platform.utils.http.RxResultCompat
import com.vallevel.platform.utils.http.RxSchedulerHepler

import io.reactivex.Observable

class HomeVideoListModelImpl : BaseModel(), HomeVideoListContract.Model {
    override fun getProductVideo(index: Int, category_id: String, keyword: String,
                                 otherParams: Map<String, Any>): Observable<List<VideoBean>> {
        paramsMap.clear()
        paramsMap["index"] = index
        paramsMap["pageSize"] = 10
        paramsMap["category_id"] = category_id
        paramsMap["keyword"] = keyword
        // otherParams is sent whole as a nested map under carryParams, not merged into the
        // top-level keys.
        paramsMap["carryParams"] = otherParams
        return RetrofitUtil.getDefault()
                .getProductVideo(getParams(paramsMap))
                .compose(RxResultCompat.handleBaseListResult(VideoBean::class.java))
                .compose(RxSchedulerHepler.io_main())
    }
}
