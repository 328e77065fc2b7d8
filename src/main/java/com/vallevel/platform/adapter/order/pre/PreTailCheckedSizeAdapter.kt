/*
 * Binds one size row of a confirmed pre-order tail. It shows the size, the formatted unit price,
 * the ordered count and the lacking count.
 */
package com.vallevel.platform.adapter.order.pre

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallevel.platform.R
import com.vallevel.platform.bean.main.my.preorder.PreOrderTailSizeBean
import com.vallevel.platform.utils.DecimalUtil

class PreTailCheckedSizeAdapter(mDataList: MutableList<PreOrderTailSizeBean>) : BaseQuickAdapter<PreOrderTailSizeBean, BaseViewHolder>(R.layout.tk_reccycler_tail_checked_size, mDataList) {
    override fun convert(helper: BaseViewHolder, item: PreOrderTailSizeBean) {
        // The unit price is turned into a string and formatted by DecimalUtil. The counts are
        // shown as plain integers.
        helper.setText(R.id.tvSpecs, item.product_size)
                .setText(R.id.tvPrice, DecimalUtil.getInstance().formatDecimal(mContext,item.product_unit_price.toString()))
                .setText(R.id.tvCount, item.product_count.toString())
                .setText(R.id.tvLack, item.lack_count.toString())
    }
}
