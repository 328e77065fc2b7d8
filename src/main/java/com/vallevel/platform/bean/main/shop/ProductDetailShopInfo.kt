/*
 * Adds a product list and tag text to the shop header fields, both read through null-safe getters.
 */
package com.vallevel.platform.bean.main.shop

import com.google.gson.annotations.SerializedName

data class ProductDetailShopInfo(
        @SerializedName("product_list")
        private val _product_list: List<ShopProduct>?,
        @SerializedName("tag_text")
        private val _tag_text: String?
) : ShopBaseInfo() {
    /**
     * A missing or null product_list gives a new empty list on each read.
     */
    val productList: List<ShopProduct>
        get() = _product_list ?: arrayListOf()

    val tagText: String
        get() = _tag_text ?: ""
}
