/*
 * Entry for a recorded stream holding its playback URL; its list item type is 3.
 */
package com.vallevel.platform.v2.repo.entity.videolive

import com.google.gson.annotations.SerializedName

data class LiveRecordData(
    @SerializedName("live_record_url") var live_record_url: String = "",
    var positionType: Int
) : LiveItemInfo() {
    override fun getItemType(): Int = 3
}
