/*
 * Gson maps one home product block's JSON into nullable private fields, and the getters turn each
 * into a non-null display value: empty text, a white background, a flag checked against 1, or an
 * empty list. The text and "more" colors are both derived from the single color code.
 */
package com.vallevel.platform.home.data.bean

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * bannerLink, controlStyle and _moreLink are public and passed through raw, so they may be null.
 */
data class HomeProductControlData(
                             @SerializedName("background")private var _background:String?,
                             @SerializedName("banner_img")private var _bannerImg:String?,
                             @SerializedName("banner_link")var bannerLink:JsonObject?,
                             @SerializedName("show_banner")private var _show_banner:Int = 0,
                             @SerializedName("color")private var _color:String?,
                             @SerializedName("control_style")var controlStyle:ControlStyle?,
                             @SerializedName("more_link")var _moreLink: JsonObject?,
                             @SerializedName("more_text")private var _more_text: String?,
                             @SerializedName("show_title")private var _show_title: Int?,
                             @SerializedName("title_img")private var _title_img: String?,
                             @SerializedName("title_text")private var _title_text: String?,
                             @SerializedName("activity_start_date")var _startTime: String?,
                             @SerializedName("activity_end_date")private var _endTime: String?,
                             @SerializedName("product_list")private var _list:List<HomeProductInfo>?) {

    fun getBannerImg(): String {
        return _bannerImg ?: ""
    }

    /**
     * 背景颜色
     */
    fun getBackgroundColor(): String {
        return _background ?: "#ffffff"
    }

    /**
     * 文字颜色
     */
    fun getTextColor(): String {
        // A color code of "1" or a missing code gives black text; any other code, such as "2",
        // gives white.
        return when (_color) {
           null, "1" ->"#000000"
            else -> "#ffffff"
        }
    }

    /**
     * 更多文字颜色
     */
    fun getMoreTextColor(): String {
        return when (_color) {
            // This follows the same rule as getTextColor, but gives grey instead of black for the
            // "more" label.
            null, "1" ->"#999999"
            else -> "#ffffff"
        }
    }

    fun getShowBanner(): Boolean {
        // Only exactly 1 shows the banner; 0 or any other value hides it.
        return this._show_banner == 1
    }

    fun getShowTitle(): Boolean {
        // A null _show_title never equals 1, so a missing flag hides the title.
        return this._show_title == 1
    }

    fun getTitleImg(): String {
        return this._title_img ?: ""
    }

    fun getTitleText(): String {
        return this._title_text ?: ""
    }

    fun getMoreText(): String {
        return this._more_text ?: ""
    }

    fun getStartTime(): String {
        return this._startTime ?: ""
    }

    fun getEndTime(): String {
        return this._endTime ?: ""
    }

    fun getList(): List<HomeProductInfo> {
        // A missing product list yields a new empty list, so callers need no null check.
        return this._list ?: arrayListOf()
    }
}
