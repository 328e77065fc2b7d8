/*
 * Holds the home menu data as Gson maps it from JSON: the logo image URL, the logo's raw JSON link
 * and the menu entries.
 */
package com.vallevel.platform.home.data.bean

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class HomeMenuInfo(
        @SerializedName("logo_link")
        var logo_link: JsonObject?,
        @SerializedName("logo_url")
        var logo_url: String = "",
        @SerializedName("menu_list")
        var menu_list: List<HomeMenu> = ArrayList()
)
