/*
 * Maps one product's sort position, item number, video URL and image URL from JSON via Gson, and
 * exposes them through the TalkingProduct accessor methods.
 */
package com.vallevel.live.model

import com.google.gson.annotations.SerializedName

data class TalkingProductItem(
        @SerializedName("live_sort")
        var index:Int =0,
        @SerializedName("product_itemnumber")//商品货号
        var number:String ="",

        @SerializedName("product_video_url")//商品视频地址
        var replayVideoUrl:String ="",

        @SerializedName("product_img_url")//商品图片地址
        var picUrl:String = ""
):TalkingProduct{
    override fun index(): Int {
        return index
    }

    override fun imageUrl(): String {
        return picUrl
    }

    override fun number(): String {
        return number
    }

    override fun replayVideoUrl(): String {
        return replayVideoUrl
    }

    /**
     * No name field is mapped here, so this always returns an empty string.
     */
    override fun name(): String {
        return ""
    }
}
