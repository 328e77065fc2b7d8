/*
 * Groups live, preview and playback lists, which Gson maps from the JSON keys live, live_preview
 * and live_playback.
 */
package com.vallevel.platform.v2.repo.entity.videolive

import com.google.gson.annotations.SerializedName

data class VideoLiveInfo(
        @SerializedName("live")  var liveList:List<LivePlayInfo>,
        @SerializedName("live_preview")  var livePreList:List<LivePreViewData>,
        @SerializedName("live_playback")  var liveRecordList:List<LiveRecordData>
        )
