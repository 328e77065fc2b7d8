/*
 * Holds one SKU record deserialised by Gson, exposing the nullable sale price through a non-null
 * property so callers need no null checks.
 */
package com.vallevel.platform.module.sku.bean

import com.google.gson.annotations.SerializedName
import com.vallevel.platform.bean.purchase.LadderPriceBean

data class SkuNewBean(
    var id: String,// sku id
    var product_specs: String,
    var parent_id: String,
    var product_group_member: String,
    var product_group_member_tip: String,
    var product_prize_tag: String,
    @SerializedName( "product_prize_sale" )private val _product_prize_sale: String?,
    var product_sku_name: String,
    var product_total_count: Int,
    var product_inlong: String,
    var product_inlong_tip: String,
    var unit: String,
    var is_outstock: Int,
    var product_type_type: Int,
    var add_min_value: Int,
    var add_max_value: Int,
    var local_add_max_value: Int,
    var local_show_price: String,
    var local_count: Int=0,
    var warehouse_id: String,
    var color_id: String,
    var specs_id: String,
    var ladder_price_list:List<LadderPriceBean> = ArrayList(),
    var product_item_number  : String,
    var product_color  : String,
    var is_custom  : Int,
    var activityType  : Int,
    var order_quantity_type  : Int,
){

    /**
     * Computed on each read, so it returns the stored sale value, or an empty string when the JSON
     * key was missing or null.
     */
    val product_prize_sale : String
            get() =  _product_prize_sale ?: ""

}
