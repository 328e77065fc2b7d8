package com.vallevel.platform.bean.main.my.preorder

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * The bottom edge of a product card in the list of a pre-order's rest to pay (type 4); spacing is its height in dp.
 */
class TailBottomBean(val spacing: Int) : MultiItemEntity {
    override fun getItemType(): Int = 4
}
