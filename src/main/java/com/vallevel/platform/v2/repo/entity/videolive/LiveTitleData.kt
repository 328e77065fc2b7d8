package com.vallevel.platform.v2.repo.entity.videolive

/**
 * 直播列表分区标题：titleType 0 直播中、1 直播预告、2 精彩回放；tabPosition 为对应的 tab
 */
data class LiveTitleData(
    var titleType: Int = 0,
    var tabPosition: Int = 0
) : LiveItemInfo() {
    override fun getItemType(): Int = 0
}
