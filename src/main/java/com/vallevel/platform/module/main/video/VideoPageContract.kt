/*
 * Declares the one model call that loads the video categories as a mutable list of
 * VideoPageItemBean.
 */
package com.vallevel.platform.module.main.video

import com.vallevel.platform.bean.main.video.VideoPageItemBean
import io.reactivex.Observable

interface VideoPageContract {
    interface VideoPageModel {
        /**
         * The video categories, one tab each.
         */
        fun getData(): Observable<MutableList<VideoPageItemBean>>
    }
}
