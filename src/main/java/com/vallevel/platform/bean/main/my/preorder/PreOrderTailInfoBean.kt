/*
 * Bundles the tail-payment selection summary: BigDecimal prices, counts, select-all flag, a sku
 * string and the checked product rows.
 */
package com.vallevel.platform.bean.main.my.preorder

import java.math.BigDecimal

data class PreOrderTailInfoBean(
    var totalPrice: BigDecimal,
    var tailPrice: BigDecimal,
    var earnestPrice: BigDecimal,
    var totalCount: Int,
    var outCount: Int,
    var isAllChecked: Boolean,
    var skuList: String,

    var checkProductList: List<PreOrderTailBean>
)
