package com.vallevel.platform.home.data.bean

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * 顶部模块
 */
data class TkHomeCacheTopInfo(
    @SerializedName("logo_link") var logo_link: JsonObject?,
    @SerializedName("logo_url") var logo_url: String = "",
    var menu: HomeMenu
)
