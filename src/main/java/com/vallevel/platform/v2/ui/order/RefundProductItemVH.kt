/*
 * Binds one refunded product to a list row: its image, name and order number, one inflated sub-row
 * per SKU showing color and size, quantity and unit price, and the total quantity across SKUs.
 * bindData clears the SKU container before rebuilding it, because the holder is reused for other
 * items.
 */
package com.vallevel.platform.v2.ui.order

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.vallevel.platform.R
import com.vallevel.platform.utils.GlideUtil
import com.vallevel.platform.v2.repo.entity.refund.RefundDetail
import com.vallevel.platform.v2.ui.adapter.AdapterViewData
import com.vallevel.platform.v2.ui.common.VH

class RefundProductItemVH(parent: ViewGroup) : VH<AdapterViewData>(
        LayoutInflater.from(parent.context).inflate(R.layout.refund_product_item, parent, false)) {

    private val ivGood: ImageView = itemView.findViewById(R.id.iv_goods)
    private val tvName: TextView = itemView.findViewById(R.id.tv_name)
    private val tvNumber: TextView = itemView.findViewById(R.id.tv_number)
    private val tvCount: TextView = itemView.findViewById(R.id.tv_count)
    private val skuArea: LinearLayout = itemView.findViewById(R.id.sku_area)

    override fun bindData(data: AdapterViewData?) {
        // This is a plain cast to a nullable type, so null passes through, but a non-null item of
        // another type throws ClassCastException.
        val itemData = data?.itemData as RefundDetail.ProductInfo?
        if (data == null || itemData == null) {
            return
        }

        GlideUtil.load(itemView.context, itemData.mainImageUrl(), ivGood)
        tvName.text = itemData.productName()
        // Rows from the previously bound item are removed first; otherwise a recycled holder would
        // keep adding SKU rows.
        skuArea.removeAllViews()

        val inflater = LayoutInflater.from(itemView.context)
        // Sums totalCount over all SKUs. For example, two SKUs with 2 and 3 give 5 for the count
        // label.
        var totalCount = 0
        itemData.skus().forEach { skuItem ->
            totalCount += skuItem.totalCount()
            val view = inflater.inflate(R.layout.refund_goods_size_item, skuArea, false)
            val tvColorSize = view.findViewById<TextView>(R.id.tv_color_size)
            val tvItemCount = view.findViewById<TextView>(R.id.tv_count)
            val tvAmount = view.findViewById<TextView>(R.id.tv_amount)

            tvColorSize.text = String.format("%s/%s码", skuItem.productColor(), skuItem.productSize())
            tvItemCount.text = String.format("x%d", skuItem.totalCount())
            // %.2f prints the unit price with two decimals, so 59.9 shows as 59.90.
            tvAmount.text = String.format("计:￥%.2f", skuItem.unitPrice())

            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: each SKU row fills the width and wraps
            // its height.
            skuArea.addView(view, LinearLayout.LayoutParams(-1, -2))
        }

        tvCount.text = String.format("%d件", totalCount)
        tvNumber.text = itemData.orderNumber()
    }
}
