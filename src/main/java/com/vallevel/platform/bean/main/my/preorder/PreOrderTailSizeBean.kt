/*
 * Describes one size of a pre-order product, covering pre-sold, in-stock and tail counts, plus a
 * BigDecimal unit price and color.
 */
package com.vallevel.platform.bean.main.my.preorder

import java.math.BigDecimal

data class PreOrderTailSizeBean(
    //商品sku
    var product_sku: Int,
    //商品尺码
    var product_size: String,
    //商品预售件数
    var product_count: Int,
    //现有库存件数
    var stocks_count: Int,
    //尾款件数
    var lack_count: Int,
    //商品单价
    var product_unit_price: BigDecimal,
    //商品颜色
    var local_color: String
)
