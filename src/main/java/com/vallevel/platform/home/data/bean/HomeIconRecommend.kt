/*
 * Wraps a titled list of recommended icons with an optional "more" link. Its accessors turn
 * missing JSON fields into empty values.
 */
package com.vallevel.platform.home.data.bean

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class HomeIconRecommend(@SerializedName("list") var _list: List<HomeIconRecommendInfo>?,
                             var more_link: JsonObject?,
                             @SerializedName("more_text") var _moreText: String?,
                             var title_img: String = "",
                             @SerializedName("title_style") private val _title_style: Int?,
                             @SerializedName("title_text") var _titleText: String?){

    // A missing title style counts as a text title
    fun isTextTitle() = _title_style == null || _title_style == 1

    /**
     * A missing title text reads as an empty string, so callers need no null check.
     */
    fun getTitleText() = _titleText ?: ""

    fun getMoreText() = _moreText ?: ""

    /**
     * A missing "list" key gives an empty list of size 0, so callers can iterate without a null
     * guard.
     */
    fun getList(): List<HomeIconRecommendInfo> = _list ?: emptyList()
}
