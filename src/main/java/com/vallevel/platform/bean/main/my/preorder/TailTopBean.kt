package com.vallevel.platform.bean.main.my.preorder

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * The top edge of a product card in the list of a pre-order's rest to pay (type 3); spacing is its height in dp.
 */
class TailTopBean(val spacing: Int) : MultiItemEntity {
    override fun getItemType(): Int = 3
}
