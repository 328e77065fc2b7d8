/*
 * Binds one size row of a pre-order tail list: size, formatted unit price and ordered count, plus
 * a stock count that gains a red parenthesized lack suffix when some quantity is lacking.
 */
package com.vallevel.platform.adapter.order.pre

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallevel.platform.R
import com.vallevel.platform.bean.main.my.preorder.PreOrderTailSizeBean
import com.vallevel.platform.utils.DecimalUtil

class PreTailProductSkuAdapter(dataList: List<PreOrderTailSizeBean>) : BaseQuickAdapter<@JvmSuppressWildcards PreOrderTailSizeBean, BaseViewHolder>(R.layout.tk_recycle_pre_tail_product_sku, dataList) {

    override fun convert(helper: BaseViewHolder, item: PreOrderTailSizeBean) {
        helper.setText(R.id.tvTailSize, item.product_size)
                .setText(R.id.tvTailPrice, DecimalUtil.getInstance().formatDecimal(mContext, item.product_unit_price.toString()))
                .setText(R.id.tvTailCount, item.product_count.toString())
        val formatString = item.stocks_count.toString()
        // The red span starts at this offset, so only the suffix after the stock digits is
        // colored; e.g. stocks 12 and lack 3 give "12(缺3)", colored from index 2 to the end.
        val formatCount = formatString.length
        val textColorSpan = ForegroundColorSpan(Color.RED)
        if (item.lack_count > 0) {
            val deductionString = "${item.stocks_count}(缺${item.lack_count})"
            val deduction = SpannableStringBuilder(deductionString)
            deduction.setSpan(textColorSpan, formatCount, deductionString.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            helper.setText(R.id.tvTailTotalCountOut, deduction)
        } else {
            // Setting plain text here also replaces any span left on a recycled row by an earlier
            // bind.
            helper.setText(R.id.tvTailTotalCountOut, item.stocks_count.toString())
        }
    }
}
