/*
 * Carries what a live-room share needs: the title, horizontal and vertical covers, anchor details,
 * product count and list, and the share link, id and description. Gson fills each field from the
 * JSON key in its SerializedName annotation.
 */
package com.vallevel.live.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor.
 * shareDescription alone defaults to null; the other strings default to empty.
 */
data class ShareInfo(
        //直播间标题
        @SerializedName("live_title")
        var title: String? = "",
        //直播封面图横版
        @SerializedName("live_cover_transverse")
        var picH: String? = "",
        //直播封面图竖版
        @SerializedName("live_cover_vertical")
        var picV: String? = "",
        //主播姓名
        @SerializedName("anchor_name")
        var anchorName: String? = "",
        //主播头像
        @SerializedName("anchor_head_imgurl")
        var headUrl: String? = "",
        //直播间商品数量
        @SerializedName("total_product_count")
        var count: Int = 0,
        //分享直播间链接
        @SerializedName("share_link_url")
        var shareLink: String = "",
        //分享id
        @SerializedName("share_id")
        var shareId: String? = "",
        //分享描述
        @SerializedName("share_describe")
        var shareDescription: String? = null,
        //直播间商品
        @SerializedName("product")
        var productList: List<ImageUrl> = emptyList()
)
