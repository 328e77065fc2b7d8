package com.vallevel.platform.v2.ui.videolive

import com.vallevel.platform.v2.repo.entity.videolive.VideoTitleInfo

/**
 * Receives the live list's section tabs after a refresh.
 */
interface LiveTabTitleCallBack {
    fun onTabResult(tabList: List<VideoTitleInfo>)
}
