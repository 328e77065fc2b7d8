/*
 * Holds a custom picture area as Gson maps it: its control style, background image, raw JSON link
 * and the products read from product_list.
 */
package com.vallevel.platform.home.data.bean

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class HomePicture(
    var control_style: ControlStyle,
    var background: String = "",//背景图片
    var link: JsonObject?,    //自定义区域链接
    @SerializedName("product_list")
    var list: List<PicProduct> = ArrayList()
)
