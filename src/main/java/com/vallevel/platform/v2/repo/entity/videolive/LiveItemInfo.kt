/*
 * Shared fields of a live-stream list entry, mapped from JSON keys by Gson; each concrete subclass
 * supplies getItemType so a multi-type list can choose a row layout.
 */
package com.vallevel.platform.v2.repo.entity.videolive

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

/**
 * Abstract so that getItemType, required by MultiItemEntity, is left to each subclass.
 */
abstract class LiveItemInfo (
    @SerializedName("watch_count") var watchCount: Int = 0,
    @SerializedName("live_id") var liveId: String = "",
    @SerializedName("live_title") var liveTitle: String = "",
    @SerializedName("anchor_head_imgurl") var anchorHeadImgUrl: String = "",
    @SerializedName("anchor_name") var anchorName: String = "",
    @SerializedName("product") var productList: List<LiveProductInfo> = mutableListOf(),
    @SerializedName("live_cover_transverse") var liveCoverTransverse: String = "",
    @SerializedName("live_cover_vertical") var liveCoverVertical: String = "",
    @SerializedName("total_product_count") var totalProductCount: Int = 0
) : MultiItemEntity
