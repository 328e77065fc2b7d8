/*
 * Gson model of an icon grid module with row count, background, icons and an optional text colour.
 */
package com.vallevel.platform.home.data.bean

import com.google.gson.annotations.SerializedName

data class HomeIconInfo(
    @SerializedName("row_number") var rowNumber: Int = 0,
    var background: String = "",
    var list: List<HomeIcon> = emptyList(),
    @SerializedName("text_color") private val _color: String? = null
) {
    /**
     * Both a missing and an empty text_color come back as null.
     */
    fun getColor(): String? = if (_color.isNullOrEmpty()) null else _color
}
