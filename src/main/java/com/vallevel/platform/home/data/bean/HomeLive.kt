/*
 * Live section data: a control style, a title URL and live entries read from "live_list".
 */
package com.vallevel.platform.home.data.bean

import com.google.gson.annotations.SerializedName

data class HomeLive(
    var control_style:ControlStyle,
    var title_url:String,
    @SerializedName("live_list")
    var list:List<LiveInfo> = mutableListOf()
)
