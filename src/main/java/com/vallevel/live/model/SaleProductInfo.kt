/*
 * Describes one product on sale in a live stream, filled by Gson from the JSON keys, and exposes
 * it through the SaleProduct and ReplayProduct interfaces. Its flag fields are Ints compared
 * against 1. The price arrives as a string and is parsed only when asked for. The replay window is
 * given as a start offset plus a length.
 */
package com.vallevel.live.model

import com.google.gson.annotations.SerializedName

/**
 * 售卖商品
 */
data class SaleProductInfo(
    @SerializedName("live_sort")
    var index: Int = 0,    // 上架顺序

    @SerializedName("product_itemnumber")
    var number: String = "",   // 商品编号

    @SerializedName("product_name")
    var name: String = "", // 商品名称

    @SerializedName("product_img_url")
    var picUrl: String = "",   // 商品图片

    @SerializedName("product_state")
    var state: Int = -1,    // 商品状态

    @SerializedName("is_explaining")
    var talking: Int = 0,   // 是否正在讲解

    @SerializedName("is_explained")
    var talked: Int = 0,   // 是否讲解过

    @SerializedName("is_record")
    var recorded: Int = 0,   // 是否录播

    @SerializedName("video_url")
    var replayUrl: String? = null,  // 回放视频地址

    @SerializedName("sale_price_min")
    var price: String = "", // 商品最低价格

    @SerializedName("activity_tag_name")
    var tagName: String? = null, // 活动名称

    @SerializedName("activity_tag_color")
    var tagColor: String? = null,  // 活动标签颜色

    @SerializedName("seek_time")
    var startTime: Int = 0,    // 讲解开始位置
    @SerializedName("play_time")
    var length: Int = 0         // 讲解长度
) : SaleProduct, ReplayProduct {

    override fun startTime(): Int {
        return startTime
    }

    /**
     * The end is the start plus the length: startTime 30 and length 45 give 75.
     */
    override fun endTime(): Int {
        return startTime + length
    }

    override fun isTalking(): Boolean = talking == 1

    override fun index(): Int = index

    override fun name(): String = name

    /**
     * This is the same test as isTalking: only the value 1 counts as talking.
     */
    override fun isTalk(): Boolean = talking == 1

    override fun showSaleTag(): Boolean = !tagName.isNullOrEmpty()

    override fun price(): Float {
        // This stays -1 when price does not parse as a number, so "abc" gives -1 and "12.5" gives
        // 12.5.
        var rv: Float = -1F
        try {
            rv = price.toFloat()
        } catch (e: NumberFormatException) {
            // ignore
        }
        return rv
    }

    override fun imageUrl(): String? = picUrl

    override fun number(): String? = number

    /**
     * 商品状态
     */
    enum class ProductState(val state: Int) {
        SOLD_OUT(0),    // 已下架
        ACTIVE(1)       // 已上架
    }

    /**
     * Only state 0 counts as sold out, so the default -1 does not.
     */
    override fun isSoldOut(): Boolean = state == ProductState.SOLD_OUT.state
}
