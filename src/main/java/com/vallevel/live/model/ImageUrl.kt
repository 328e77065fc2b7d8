package com.vallevel.live.model

import com.google.gson.annotations.SerializedName

/**
 * 直播间商品图片
 */
data class ImageUrl(
    @SerializedName("product_img_url")
    var url: String = ""
)
