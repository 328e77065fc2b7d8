/*
 * Holds one icon: an image path and title from JSON, plus an optional raw link.
 */
package com.vallevel.platform.home.data.bean

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class HomeIcon(
        @SerializedName("img_url") var iconPath: String = "",
        @SerializedName("title") var iconName: String = "",
        var link: JsonObject?
)
