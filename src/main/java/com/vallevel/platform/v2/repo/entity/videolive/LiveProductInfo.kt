/*
 * One product listed under a live entry's product key, mapped by Gson; every field defaults to an
 * empty String, price included.
 */
package com.vallevel.platform.v2.repo.entity.videolive

import com.google.gson.annotations.SerializedName

data class LiveProductInfo(
    @SerializedName("product_img_url") var productImageUrl: String = "",
    @SerializedName("product_itemnumber") var productItemNumber: String = "",
    @SerializedName("product_name") var productName: String = "",
    @SerializedName("sale_price_min") var productPrice: String = ""
)
