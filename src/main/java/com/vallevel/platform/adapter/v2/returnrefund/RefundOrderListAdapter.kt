/*
 * Fills one row per record: the text views take the record's fields and the count as 共N件, the
 * detail button is registered as a child click, and the picture strip is rebuilt with one
 * fixed-size ImageView per product, each loaded through GlideUtil.
 */
package com.vallevel.platform.adapter.v2.returnrefund

import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallevel.platform.R
import com.vallevel.platform.utils.GlideUtil
import com.vallevel.platform.v2.api.ReturnRefundApi

/**
 * Return and refund records: number, type, state, date, count and the product pictures; the
 * detail button is a child click.
 */
class RefundOrderListAdapter(data: MutableList<ReturnRefundApi.ReturnRefundOrderInfo>) :
    BaseQuickAdapter<ReturnRefundApi.ReturnRefundOrderInfo, BaseViewHolder>(R.layout.item_refund_order_list, data) {

    override fun convert(helper: BaseViewHolder, item: ReturnRefundApi.ReturnRefundOrderInfo) {
        helper.setText(R.id.tv_return_number, item.return_number)
            .setText(R.id.tv_return_type_name, item.return_type_name)
            .setText(R.id.tv_state_name, item.state_name)
            .setText(R.id.tv_create_date, item.create_date)
            .setText(R.id.tv_return_count, "共${item.return_count}件")
            .addOnClickListener(R.id.btnReturnRefundRecycleDetail)
        val images = helper.getView<LinearLayout>(R.id.ll_product_images)
        // Rows are recycled, so without clearing, a reused row would keep the previous record's
        // pictures and add these after them.
        images.removeAllViews()
        // This is 60 dp in pixels, truncated: at density 2.75 it gives 165, and at 1.5 it gives
        // 90.
        val size = (60 * mContext.resources.displayMetrics.density).toInt()
        // An empty product_list leaves the strip empty.
        item.product_list.forEach {
            val iv = ImageView(mContext)
            images.addView(iv, LinearLayout.LayoutParams(size, size))
            GlideUtil.load(mContext, it.productImgUrl, iv)
        }
    }
}
