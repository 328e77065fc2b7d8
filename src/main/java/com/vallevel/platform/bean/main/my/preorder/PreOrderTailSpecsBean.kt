/*
 * Holds one color and spec variant of a pre-order tail item as a multi-item list entry.
 */
package com.vallevel.platform.bean.main.my.preorder

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.math.BigDecimal

data class PreOrderTailSpecsBean(
        var product_color: String,
        var product_specs: String,
        var product_count: Int,
        var earnest_money: BigDecimal,//订金
        var sizeList: MutableList<PreOrderTailSizeBean>,
        var isChecked: Boolean = false
) : MultiItemEntity {
    /**
     * Always 1, so every instance shares one adapter view type.
     */
    override fun getItemType(): Int = 1
}
