/*
 * Holds one tail-payment product row whose expandable children are PreOrderTailSpecsBean items,
 * with its own checked state and local count; the adapter reads its type and level below.
 */
package com.vallevel.platform.bean.main.my.preorder

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 尾款备货信息
 * MultiItemEntity 多层数据结构
 * AbstractExpandableItem 树形结构
 */
data class PreOrderTailBean(
    //尾款备货  商品货号
    var product_itemnumber: String,
    // 商品名称
    var product_name: String,
    // 商品已定件数
    var preorder_num: Int,
    //图片路径
    var product_img_url: String,
    //缺货件数
    var unordered_num: Int,
    var specsList: MutableList<PreOrderTailSpecsBean>,
    var isChecked: Boolean = false,
    var localCount: Int = 0
) : AbstractExpandableItem<PreOrderTailSpecsBean>(), MultiItemEntity {
    /**
     * Always 0, so every product row shares one adapter view type.
     */
    override fun getItemType(): Int {
        return 0
    }

    /**
     * Level 0 keeps these rows at the top of the expandable tree.
     */
    override fun getLevel(): Int {
        return 0
    }
}
