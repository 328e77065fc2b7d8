/*
 * This class holds one product entry of a home list, read by Gson. Its nullable JSON fields are
 * exposed through non-null getters and properties that default to empty text or black. As a
 * HomeItemEntity it reports item type 0, which differs from HomeProductMore's 1.
 */
package com.vallevel.platform.home.data.bean

import com.google.gson.annotations.SerializedName

data class HomeProductInfo(
    @SerializedName("banner_tag_text") private val _banner_tag_text: String?,
    @SerializedName("product_img_url") var product_img_url: String = "",
    @SerializedName("sale_price_min") private val _sale_price_min: String? = "",
    @SerializedName("system_tag_type") var system_tag_type: Int = 0,
    @SerializedName("product_itemnumber")var itemNumber: String = "",
    @SerializedName("product_state") private val _product_state: Int = 0,
    @SerializedName("product_name") var productName: String = "",
    @SerializedName("product_count")var product_count: Int = 0,
    @SerializedName("price_show_color") private val _price_show_color: String?,
    @SerializedName("discount_text") private val _discount_text: String?,
    @SerializedName("tag_list") private val _tagList: List<ProductTagInfo>?):HomeBaseTabInfo,HomeItemEntity {

    /**
     * 是否售罄
     */
    val isSaleOut: Boolean
        get() = _product_state == 1

    /**
     * 获取商品牌标签文本
     */
    fun getBannerTag(): String {
        return _banner_tag_text ?: ""
    }

    /**
     * 获取价格文字颜色
     */
    fun getPriceColor(): String {
        return _price_show_color ?: "#000000"
    }

    /**
     * A missing tag list reads as empty, so tags can be looped over without a null check.
     */
    val tagList: List<ProductTagInfo>
        get() = _tagList ?: emptyList()
    /**
     * Type 0 marks a product cell, and HomeProductMore returns 1, so the two entities can be told
     * apart in one list.
     */
    override fun getItemType()=0

    val sale_price_min: String
        get() = _sale_price_min ?: ""
}
