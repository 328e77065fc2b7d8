/*
 * Carries a product's live-stream details, mapped by Gson, and picks one play address from its
 * per-protocol URL entries.
 */
package com.vallevel.live.model

import com.google.gson.annotations.SerializedName

// 商品直播信息
data class ProductLiveInfo(
    @SerializedName("live_id")
    var liveId: String = "", // 直播id
    @SerializedName("live_state")
    var state: Int = 0, // 直播状态
    @SerializedName("live_play_url")
    var liveUrls: List<LiveUrlInfo>? = emptyList(), // 直播地址
    @SerializedName("live_record_url")
    var replayUrl: String = "" // 回放地址
) {
    /**
     * The first matching entry wins; a null list or no match gives null.
     */
    fun liveUrlForProtocol(protocol: Int): String? {
        liveUrls?.forEach {
            if (it.protocol == protocol) {
                return it.liveUrl
            }
        }
        return null
    }

    /**
     * With entries for protocols 2 and 1, this returns the protocol 1 address.
     */
    fun peekLiveUrl(): String? {
        return liveUrlForProtocol(0) ?:
            liveUrlForProtocol(1) ?:
            liveUrlForProtocol(2)
    }
}
