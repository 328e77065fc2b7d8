/*
 * Logo image URL, which defaults to empty, and an optional raw JSON link, both read from
 * snake_case keys.
 */
package com.vallevel.platform.home.data.bean

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class HomeLogo(
    @SerializedName("logo_link")
    var logoLink:JsonObject?,
    @SerializedName("logo_url")
    var logoUrl:String = ""
)
