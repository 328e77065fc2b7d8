package com.vallevel.live.model

import android.util.SparseArray

/**
 * 进入直播间/回放间的参数：播放地址按 agreement_type 存放
 */
data class LiveRoomInfo(
    var liveId: String,
    var background: String? = null,
    var imGroupId: String? = null,
    var liveUrls: SparseArray<String>? = null,
    var clickedProduct: SaleProductInfo? = null,
    var replayUrl: String? = null
)
