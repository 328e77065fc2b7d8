/*
 * Maps one shop product from Gson JSON and exposes each field as a non-null string.
 */
package com.vallevel.platform.bean.main.shop

import com.google.gson.annotations.SerializedName

data class ShopProduct(
        @SerializedName("sale_price_min")
        private val _sale_price_min: String?,
        @SerializedName("product_img_url")
        private val _product_img_url: String?,
        @SerializedName("product_itemnumber")
        private val _product_itemnumber: String?
) {
    /**
     * Kept as the raw string, not a number, and null reads as empty.
     */
    val salePriceMin: String
        get() = _sale_price_min ?: ""

    val productImgUrl: String
        get() = _product_img_url ?: ""

    val productItemnumber: String
        get() = _product_itemnumber ?: ""
}
