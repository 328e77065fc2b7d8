/*
 * Binds the pre-order detail list, where nine item types share five layouts and convert picks the
 * binding by itemType. Product entries are expandable groups: a tap calls the library's expand or
 * collapse at the row's current position, which inserts or removes its sub-items, and then
 * notifies the host. Types 2, 3 and 6 show fixed or computed captions rather than plain entity
 * fields. The casts in convert assume each type number is only given to the matching bean class.
 */
package com.vallevel.platform.adapter.order.pre

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.vallevel.platform.R
import com.vallevel.platform.bean.main.my.preorder.AssOrderBean
import com.vallevel.platform.bean.main.my.preorder.CusProductBean
import com.vallevel.platform.bean.main.my.preorder.PreAssOrderInfoBean
import com.vallevel.platform.bean.main.my.preorder.PreProductGroupBean
import com.vallevel.platform.bean.main.my.preorder.PreSkuBean
import com.vallevel.platform.utils.GlideUtil

/**
 * Rows of a pre-order's detail: each product (0) expanding into its SKU table (header 2, rows 1)
 * between a card top (7) and bottom (8); the custom product (5); the orders made from it (header
 * 3, rows 4) and their paid total (6). Tapping a product folds or unfolds its SKUs.
 */
class PreDetailAdapter(data: MutableList<MultiItemEntity>) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    /**
     * Called after a product row has been expanded or collapsed.
     */
    interface OnExpandedChangeListener {
        fun onChangeClick()
    }

    private var onExpandedChangeListener: OnExpandedChangeListener? = null

    /**
     * Types 1 and 2 share the SKU layout, 0 and 5 the product layout, 3 and 6 the title layout,
     * and 7 and 8 the edge layout.
     */
    init {
        addItemType(0, R.layout.item_pre_detail_product)
        addItemType(1, R.layout.item_pre_detail_sku)
        addItemType(2, R.layout.item_pre_detail_sku)
        addItemType(3, R.layout.item_pre_detail_title)
        addItemType(4, R.layout.item_pre_detail_ass_order)
        addItemType(5, R.layout.item_pre_detail_product)
        addItemType(6, R.layout.item_pre_detail_title)
        addItemType(7, R.layout.item_pre_detail_edge)
        addItemType(8, R.layout.item_pre_detail_edge)
    }

    fun setOnExpandedChangeListener(listener: OnExpandedChangeListener) {
        onExpandedChangeListener = listener
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        // Types with no branch, such as 7 and 8, keep their layout as inflated.
        when (item.itemType) {
            0 -> {
                // The cast fails if a type 0 entity is not a PreProductGroupBean.
                val product = item as PreProductGroupBean
                GlideUtil.load(mContext, product.product_img_url, helper.getView(R.id.iv_pre_detail_product))
                // The info line is built from the item number, preorder_num and unordered_num.
                helper.setText(R.id.tv_pre_detail_product_name, product.product_name)
                    .setText(R.id.tv_pre_detail_product_info, "货号：${product.product_itemnumber}  预定${product.preorder_num}件  未下单${product.unordered_num}件")
                // Set on every bind, which replaces the previous binding's listener, so a recycled
                // row toggles only its current product.
                helper.itemView.setOnClickListener {
                    // Read at tap time, because expanding or collapsing other groups shifts
                    // positions after this row was bound.
                    val position = helper.adapterPosition
                    // isExpanded decides the direction; expand inserts the group's sub-items below
                    // it, and collapse removes them.
                    if (product.isExpanded) collapse(position) else expand(position)
                    onExpandedChangeListener?.onChangeClick()
                }
            }
            1 -> {
                val sku = item as PreSkuBean
                helper.setText(R.id.tv_pre_detail_sku_color, "${sku.product_color}/${sku.product_size}")
                    .setText(R.id.tv_pre_detail_sku_price, "¥${sku.product_unit_price}")
                    .setText(R.id.tv_pre_detail_sku_count, sku.product_count.toString())
                    .setText(R.id.tv_pre_detail_sku_money, "¥${sku.product_money}")
            }
            // Column captions for the SKU table, reusing the SKU row's views.
            2 -> helper.setText(R.id.tv_pre_detail_sku_color, "颜色/尺码")
                .setText(R.id.tv_pre_detail_sku_price, "单价")
                .setText(R.id.tv_pre_detail_sku_count, "数量")
                .setText(R.id.tv_pre_detail_sku_money, "小计")
            3 -> helper.setText(R.id.tv_pre_detail_title, "关联订单")
            4 -> {
                val order = item as AssOrderBean
                helper.setText(R.id.tv_pre_detail_ass_number, order.order_number)
                    .setText(R.id.tv_pre_detail_ass_state, order.state_name)
                    .setText(R.id.tv_pre_detail_ass_info, "${order.create_date ?: ""}  共${order.product_count}件  ¥${order.total_money ?: "0.00"}")
            }
            5 -> {
                val custom = item as CusProductBean
                GlideUtil.load(mContext, custom.product_img_url, helper.getView(R.id.iv_pre_detail_product))
                helper.setText(R.id.tv_pre_detail_product_name, custom.product_name)
                    .setText(R.id.tv_pre_detail_product_info, "定制商品 共${custom.product_count}件")
            }
            6 -> {
                val info = item as PreAssOrderInfoBean
                // A null paid total shows as "0.00".
                helper.setText(R.id.tv_pre_detail_title, "已付款${info.ordered_num_payed}件，合计¥${info.ordered_money_payed ?: "0.00"}")
            }
        }
    }
}
