/*
 * Holds one Gson-parsed live stream entry; the two cover fields match their JSON keys by name, so
 * they need no SerializedName.
 */
package com.vallevel.platform.home.data.bean

import com.google.gson.annotations.SerializedName

data class LiveInfo(
    var live_cover_transverse:String,
    var live_cover_vertical:String,
    @SerializedName("live_id")
    var liveId:String,
    @SerializedName("live_state")
    var liveState:Int,
    @SerializedName("live_title")
    var liveTitle:String
)
