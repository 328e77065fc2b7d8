/*
 * Describes one channel entry split into a left and a right half, with fields bound to JSON keys
 * through Gson's SerializedName. Each half has an image, a link and a title made of color, image,
 * text and its own link.
 */
package com.vallevel.platform.home.data.bean

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * Links are kept as raw JsonObject values, so whatever shape the JSON sends is held as is. Any
 * link may be null, but both images must be passed in.
 */
data class HomeChannelItem(
        @SerializedName("is_multiple") var isMultiple: Int = 0,
        @SerializedName("left_img") var leftImg: String,
        @SerializedName("right_img") var rightImg: String,
        @SerializedName("left_link_url") var left_link_url: JsonObject?,
        @SerializedName("left_title_link") var leftTitleLink: JsonObject?,
        @SerializedName("left_title_color") var left_title_color: String = "",
        @SerializedName("left_title_img") var left_title_img: String = "",
        @SerializedName("left_title_text") var left_title_text: String = "",
        @SerializedName("right_link_url") var right_link_url: JsonObject?,
        @SerializedName("right_title_color") var right_title_color: String = "",
        @SerializedName("right_title_img") var right_title_img: String = "",
        @SerializedName("right_title_text") var right_title_text: String = "",
        @SerializedName("right_title_link") var rightTitleLink: JsonObject?
        )
