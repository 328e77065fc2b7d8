/*
 * Ad image parsed by Gson from snake_case keys; link stays a raw, nullable JsonObject and
 * dimensions are strings.
 */
package com.vallevel.platform.home.data.bean

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class HomeADImage(
        @SerializedName("img_url")
        var imagePath:String,
    @SerializedName("link")
    var link: JsonObject?,
    @SerializedName("img_width")
    var imageWidth:String,
    @SerializedName("img_height")
    var imageHeight:String
)
