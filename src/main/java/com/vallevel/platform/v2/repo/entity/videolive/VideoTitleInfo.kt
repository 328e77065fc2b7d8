/*
 * Holds title type, index and tab positions, all defaulting to zero.
 */
package com.vallevel.platform.v2.repo.entity.videolive

data class VideoTitleInfo(
        var titleType:Int = 0,
        var indexPosition:Int = 0,
        var tabPosition:Int = 0
)
