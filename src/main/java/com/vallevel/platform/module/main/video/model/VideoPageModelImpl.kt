/*
 * Requests the video categories and parses the reply into a VideoPageItemBean list delivered on
 * the main thread.
 */
package com.vallevel.platform.module.main.video.model

import com.vallevel.platform.bean.main.video.VideoPageItemBean
import com.vallevel.platform.module.base.BaseModel
import com.vallevel.platform.module.main.video.VideoPageContract
import com.vallevel.platform.utils.http.RetrofitUtil
import com.vallevel.platform.utils.http.RxResultCompat
import com.vallevel.platform.utils.http.RxSchedulerHepler

import io.reactivex.Observable

class VideoPageModelImpl : BaseModel(), VideoPageContract.VideoPageModel {
    override fun getData(): Observable<MutableList<VideoPageItemBean>> {
        // Cleared so that parameters left by earlier calls on this model are not sent. The request
        // carries only what getParams builds from an empty map.
        paramsMap.clear()
        return RetrofitUtil.getDefault()
                .getVideoCategory(getParams(paramsMap))
                .compose(RxResultCompat.handleBaseListResult(VideoPageItemBean::class.java))
                .compose(RxSchedulerHepler.io_main())
    }
}
