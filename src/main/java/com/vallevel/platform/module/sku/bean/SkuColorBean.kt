package com.vallevel.platform.module.sku.bean

/**
 * 商品详情 颜色
 */
data class SkuColorBean(
    var color_id: String,
    var color_img_url: String,
    var product_color: String,
    var isSelected: Boolean = false // 是否选中
 ,   var local_color_count: Int = 0 // Color count
)
