/*
 * Describes one mall as a home tab entry, with its products, images and the user ID stationed
 * there.
 */
package com.vallevel.platform.home.data.bean

import com.google.gson.annotations.SerializedName

data class HomeMallInfo(
    var background_img:String,
    var mall_id:String,
    var mall_logo:String,
    var mall_name:String,
    @SerializedName("evaluate_content")
    private var _evaluate_content:String?,
    var product_list:List<HomeProductInfo>,
    var stationed_user_id:String
):HomeBaseTabInfo{
    /**
     * Returns an empty string when the evaluation content is null, so callers never see null.
     */
    val evaluateContent:String
        get() = _evaluate_content?:""
}
