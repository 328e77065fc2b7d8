/*
 * Upcoming-stream entry with start time and subscription counts; its list item type is 2.
 */
package com.vallevel.platform.v2.repo.entity.videolive

import com.google.gson.annotations.SerializedName

data class LivePreViewData(
    @SerializedName("live_start_time") var liveStartTime: String = "",
    @SerializedName("subscribe_count") var subscribeCount: Int = 0,
    @SerializedName("is_subscribe") var subscribe: Int = 0,
    var positionType: Int
) : LiveItemInfo() {
    override fun getItemType(): Int = 2
}
