/*
 * Holds a live room's title, covers, anchor details and products.
 */
package com.vallevel.platform.v2.repo.entity.videolive

/**
 * Nothing here ties total_product_count to the size of product.
 */
data class LiveRoomData(
        var live_title:String,
        var live_cover_transverse:String,//主播封面
        var live_cover_vertical:String,//竖版封面
        var anchor_name:String,//主播姓名
        var anchor_head_imgurl:String,//主播头像
        var total_product_count:Int,
        var product: List<com.vallevel.platform.v2.repo.entity.videolive.ProductInfo>
)
