/*
 * Holds data for sharing a live room; being Serializable, instances can go through Java object
 * serialization.
 */
package com.vallevel.platform.bean.share

import java.io.Serializable

/**
 * The first five fields have no defaults and must be given; shareDescription alone defaults to
 * null.
 */
data class ShareLiveRoomInfo(
    var anchorImg: String,

    var anchorName: String,

    var link: String,

    var productImgList: List<String>,

    var productTotal: Int,

    var backgroundImg: String = "",

    var shareDescription: String? = null,

    var title: String = "",

    var shareId:String = ""
):Serializable
