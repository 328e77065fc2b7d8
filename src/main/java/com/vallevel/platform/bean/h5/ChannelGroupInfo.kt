package com.vallevel.platform.bean.h5

import com.google.gson.annotations.SerializedName

/** A channel group: its pages (one tab each) and the title shown above them (text, or an image URL). */
data class ChannelGroupInfo(
        @SerializedName("pages") private val _pages: List<ChannelPageInfo>?,
        @SerializedName("menu_title_type") private val _menu_title_type: Int?,
        @SerializedName("menu_title_value") private val _menu_title_value: String?
) {
    val pageList: List<ChannelPageInfo>
        get() = _pages ?: emptyList()

    val isTextTitle: Boolean
        get() = _menu_title_type?.let { it == 1 } ?: true

    val titleValue: String
        get() = _menu_title_value ?: ""
}
