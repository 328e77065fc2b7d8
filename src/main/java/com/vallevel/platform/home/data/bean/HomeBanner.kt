/*
 * Gson models of a banner module; the server keys list and background map to bannerData and
 * bannerBg, and each slide keeps its link as an unparsed JsonObject.
 */
package com.vallevel.platform.home.data.bean

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class HomeBanner(
    @SerializedName("list") var bannerData: List<BannerData> = emptyList(),
    @SerializedName("background") var bannerBg: String? = null
)

data class BannerData(
    @SerializedName("img_url") var bannerImgUrl: String = "",
    var link: JsonObject? = null
)
