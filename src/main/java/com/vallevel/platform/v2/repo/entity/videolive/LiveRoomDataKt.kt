/*
 * Builds share info from a live room, keeping product image URLs in order.
 */
@file:JvmName("LiveRoomDataKt")

package com.vallevel.platform.v2.repo.entity.videolive

import com.vallevel.platform.bean.share.ShareLiveRoomInfo

fun coverToShareData(liveRoom: LiveRoomData): ShareLiveRoomInfo {

    val list = arrayListOf<String>()
    liveRoom.product.forEach {
        list.add(it.product_img_url)
    }
    // Passes an empty third argument and the stored count, not the list size.
    return ShareLiveRoomInfo(liveRoom.anchor_head_imgurl,liveRoom.anchor_name,"",list,liveRoom.total_product_count);
}
