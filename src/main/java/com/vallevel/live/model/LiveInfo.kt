/*
 * Gson reads a live room's details into LiveInfo, which serves the overlays as AnchorInfo and
 * derives a view count and a play URL from the raw fields.
 */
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
    var replayUrl: String? = null, // 回放地址
    @SerializedName("anchor_head_imgurl")
    var headImgUrl: String? = null, // 主播头像
    @SerializedName("praise_count")
    var likeCount: Int? = null, // 点赞数
    @SerializedName("render_mode")
    var renderMode: Int? = null, // 画面填充方式
    @SerializedName("praise_img_urls")
    var likeResourceUrls: List<String>? = null, // 点赞气泡图片
    @SerializedName("live_describe")
    var description: String? = null, // 直播简介
    @SerializedName("im_group_id")
    var imGroupId: String? = null // 聊天群
) : AnchorInfo {
    /**
     * The property's getter is getAnchorName, so this AnchorInfo method with the same name doesn't
     * clash with it.
     */
    override fun anchorName(): String? = anchorName

    override fun headUrl(): String? = headImgUrl

    /**
     * A missing online_count reads as 0, so callers get a number without a null check.
     */
    fun viewCount(): Int = watchCount ?: 0

    /**
     * Tries protocols 0, 1 and 2 in that order, as ProductLiveInfo does.
     */
    fun peekLiveUrl(): String? = ProductLiveInfo(liveUrls = liveUrls).peekLiveUrl()
}
