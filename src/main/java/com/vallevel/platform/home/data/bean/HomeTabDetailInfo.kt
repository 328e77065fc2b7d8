/*
 * Gson-mapped description of one home tab. Its nullable raw fields are read through non-null
 * getters that supply defaults, so callers never handle null.
 */
package com.vallevel.platform.home.data.bean

import com.google.gson.annotations.SerializedName

/**
 * select_index and indexPosition carry no null fallback and read as 0 unless set.
 */
data class HomeTabDetailInfo(
    /**
     * 选中显示的标题index
     */
    @SerializedName("select_index")
    var select_index: Int = 0,
    /**
     * 滑动加载标题
     */
    @SerializedName("sub_title")
    private val _sub_title: String?,
    /**
     * 标题
     */
    @SerializedName("title_text")
    private val _title_text: String?,
    /**
     * 选中 图片url  （webp）
     */
    @SerializedName("select_title_img")
    private val _select_title_img: String?,
    /**
     * 未选中 图片url （webp）
     */
    @SerializedName("unselect_title_img")
    private val _un_title_img: String?,
    var indexPosition: Int = 0,
    @SerializedName("menu_type")
    var _menu_type: Int? = 1,
) {
    /**
     * The image URLs, subtitle and title read as an empty string when the JSON omits them or sends
     * null.
     */
    val select_title_img: String
        get() = _select_title_img ?: ""

    val unselect_title_img: String
        get() = _un_title_img ?: ""

    val sub_title: String
        get() = _sub_title ?: ""

    /**
     * A null _menu_type reads as 1, the same value as its constructor default.
     */
    val menu_type: Int
        get() = _menu_type ?: 1

    val title_text: String
        get() = _title_text ?: ""
}
