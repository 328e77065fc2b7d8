/*
 * Holds one recommended icon's image URL, title and optional raw JSON link.
 */
package com.vallevel.platform.home.data.bean

import com.google.gson.JsonObject

data class HomeIconRecommendInfo(
    var img_url:String,
    var link:JsonObject?,
    var title:String
)
