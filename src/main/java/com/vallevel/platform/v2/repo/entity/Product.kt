/*
 * Holds one product's display data parsed by Gson, which maps each snake_case JSON key to a
 * property through SerializedName.
 */
package com.vallevel.platform.v2.repo.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

data class Product(
        /**
         * 活动相关
         */
        @SerializedName("activity_tag_color")
        var activityTagColor: String = "#ff6900",//活动标签颜色
        @SerializedName("activity_tag_name")
        var activityTagName: String = "",// 活动名字
        @SerializedName("old_price_min")
        var oldPriceMin: String = "",//原价
        @SerializedName("product_itemnumber")
        var productItemNumber: String = "",
        @SerializedName("product_name")
        var productName: String = "",
        @SerializedName("product_state")
        var productState: Int = 0,
        @SerializedName("sale_price_min")
        var salePriceMin: String = "",
        @SerializedName("show_img_url")
        var showImgUrl: String = ""
) : MultiItemEntity {

    /**
     * Constant type 2 marks every Product as the same row kind for a MultiItemEntity list adapter,
     * which picks its layout by this number.
     */
    override fun getItemType() = 2

}
