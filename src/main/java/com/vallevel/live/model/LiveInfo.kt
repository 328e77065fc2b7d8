package com.vallevel.live.model

import com.google.gson.annotations.SerializedName

// 直播间信息
data class LiveInfo(
    @SerializedName("live_cover_vertical")
    var background: String? = null, // 直播背景图
    @SerializedName("anchor_name")
    var anchorName: String? = null, // 主播姓名
    @SerializedName("online_count")
    var watchCount: Int? = null, // 观看人数
    @SerializedName("live_play_url")
    var liveUrls: List<LiveUrlInfo>? = emptyList(), // 直播地址
    @SerializedName("live_record_url")
    var replayUrl: String? = null // 回放地址
) {
    /**
     * Tries protocols 0, 1 and 2 in that order, as ProductLiveInfo does.
     */
    fun peekLiveUrl(): String? = ProductLiveInfo(liveUrls = liveUrls).peekLiveUrl()
}
