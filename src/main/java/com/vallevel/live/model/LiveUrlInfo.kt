package com.vallevel.live.model

import com.google.gson.annotations.SerializedName

// 直播地址
data class LiveUrlInfo(
    @SerializedName("play_url")
    var liveUrl: String = "", // 直播地址
    @SerializedName("agreement_type")
    var protocol: Int = 0, // 协议
    @SerializedName("standard_play_url")
    var  hdPlayUrl: String? = null,
    @SerializedName("low_play_url")
    var sdPlayUrl: String? = null
)
