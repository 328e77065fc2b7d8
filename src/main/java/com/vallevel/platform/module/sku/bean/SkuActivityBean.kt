package com.vallevel.platform.module.sku.bean

/**
 * 商品详情 活动信息
 */
data class SkuActivityBean(
    var activity_id: String,
    var activity_state: String,
    var activity_tag_name: String,
    var activity_tag_name_color: String,
    var activity_type: Int = 0,
    var background_img_display: String,
    var diff_begin: Long,
    var diff_end: Long,
    var discount_tag_name: String,
    var discount_tag_name_color: String,
    var end_time: String,
    var product_img_url: String,
    var start_time: String,
    var tag_activity_img: String,
    var tag_advance_img: String,
    var tag_name: String
)
