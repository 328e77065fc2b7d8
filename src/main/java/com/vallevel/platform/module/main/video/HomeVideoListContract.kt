package com.vallevel.platform.module.main.video

import com.vallevel.platform.bean.main.video.VideoBean
import io.reactivex.Observable

interface HomeVideoListContract {
    interface Model {
        /**
         * One page of product videos of a category, filtered by keyword and the carried params.
         */
        fun getProductVideo(index: Int, category_id: String, keyword: String,
                            otherParams: Map<String, Any>): Observable<List<VideoBean>>
    }
}
