/*
 * Holds a SKU product's basic data as filled by Gson: most fields map by property name, while the
 * two private fields read the JSON keys given in SerializedName and are exposed only through the
 * getters below, which turn null into 0.
 */
package com.vallevel.platform.module.sku.bean

import com.google.gson.annotations.SerializedName

/**
 * The is_ fields are plain Int values from the payload, and nothing here checks that they are 0 or
 * 1.
 */
data class SkuProductBasicBean(
    var activity: SkuActivityBean,
    var base_tip :String,
    var base_tip_list: List<BaseTipBean>,
    var brand: String,
    var brand_custom_tip :String,
    var common_custom_tip: String,
    var custom_deposit_rate : Double,
    var is_box_code: Int,
    var is_brand_custom: Int,
    var is_buyout_price: Int,
    var is_common_custom: Int,
    var is_custom: Int,
    var is_ladder_price: Int,
    var is_order_buy: Int,
    var is_outstock: Int,
    var is_presale: Int,
    var is_same_product: Int,
    var is_show_base_tip: Int,
    var is_show_base_tip_list  :Int,
    var is_show_specs: Int,
    var is_show_warehouse :Int,
    var itemnumber: String,
    var min_brand_custom_number: Int,
    var min_common_custom_number: Int,
    var order_buy_count: Int,
    var order_quantity_type: Int,
    var product_img_tag :String,
    var product_img_url :String,
    var product_name: String,
    var product_type_type: Int,
    var root_type_id: Int,
    var sale_price: String,
    var same_product: SameProduct,
    var specs_min_brand_custom_number: Int,
    var specs_min_common_custom_number: Int,
    var state: Int = 0,
    @SerializedName("stationed_user_id")
    private val _stationed_user_id: Long? = 0,
    @SerializedName("is_distribute")
    private val _is_distribute: Int? = 0
) {
    /**
     * The field is nullable, so a null or missing stationed_user_id comes back as 0L rather than
     * null.
     */
    fun getStationedUseId(): Long {
        return _stationed_user_id ?: 0
    }

    /**
     * Same null-to-0 rule for is_distribute, but the result is the raw Int, not a Boolean.
     */
    fun isDistribute(): Int {
        return _is_distribute ?: 0
    }
}
