/*
 * Playable stream entry carrying play URLs and a group id; its list item type is 1.
 */
package com.vallevel.platform.v2.repo.entity.videolive

import com.google.gson.annotations.SerializedName

data class LivePlayInfo(
    @SerializedName("live_play_url") var liveUrl: List<LiveUrl> = mutableListOf(),
    @SerializedName("im_group_id") var imGroupId: String = ""
) : LiveItemInfo() {
    override fun getItemType(): Int = 1
}
