/*
 * Gson model of an image-ad module: its control style, the is_padding and is_margin flags kept as
 * ints, and its images, defaulting to an empty list.
 */
package com.vallevel.platform.home.data.bean

import com.google.gson.annotations.SerializedName

data class HomeADList(
    @SerializedName("control_style") var style: ControlStyle? = null,
    var is_padding: Int = 0,
    var is_margin: Int = 0,
    var list: List<HomeADImage> = emptyList()
)
