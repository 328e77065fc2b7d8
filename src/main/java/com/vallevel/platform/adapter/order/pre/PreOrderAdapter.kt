/*
 * Binds one card per PreOrderListBean with its text fields, buttons shown or hidden by order_state
 * and is_cancel, and a hand-built row of product thumbnails. Taps on the thumbnail strip, the
 * buttons and the more-products link reach the host as child clicks, told apart by view id.
 */
package com.vallevel.platform.adapter.order.pre

import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallevel.platform.R
import com.vallevel.platform.bean.main.my.preorder.PreOrderListBean
import com.vallevel.platform.utils.GlideUtil

/**
 * Pre-order cards: number, state, products, deposit and rest; deposit payment while the deposit
 * is due (state 1), the rest's payment while it is due (states 2 and 3), cancel while allowed.
 */
class PreOrderAdapter(data: MutableList<PreOrderListBean>) :
    BaseQuickAdapter<PreOrderListBean, BaseViewHolder>(R.layout.item_pre_order_list, data) {

    override fun convert(helper: BaseViewHolder, item: PreOrderListBean) {
        // setGone shows a view when its flag is true and hides it otherwise. For example,
        // order_state 2 shows the final-payment button but not the deposit button.
        helper.setText(R.id.tv_item_pre_order_number, item.order_number)
            .setText(R.id.tv_item_pre_order_state, item.state_name)
            .setText(R.id.tv_item_pre_order_date, item.create_date)
            .setText(R.id.tv_item_pre_order_count, "共${item.product_count}件")
            .setText(R.id.tv_item_pre_order_money, "定金 ¥${item.earnest_money ?: "0.00"}  尾款 ¥${item.retainage_money ?: "0.00"}")
            .setGone(R.id.btn_item_pay_earnest, item.order_state == 1)
            .setGone(R.id.btn_item_pay_final, item.order_state == 2 || item.order_state == 3)
            .setGone(R.id.btn_item_pre_order_cancel, item.is_cancel == 0)
            .addOnClickListener(R.id.clPreProductView, R.id.btn_item_pay_earnest, R.id.btn_item_pay_final,
                R.id.btn_item_pre_order_cancel, R.id.tv_check_more_product)
        val images = helper.getView<LinearLayout>(R.id.clPreProductView)
        // Cleared first, because a recycled card still holds the previous order's thumbnails.
        images.removeAllViews()
        // 60dp in pixels, which is 180 at density 3, with a 30px gap after each thumbnail.
        val size = (60 * mContext.resources.displayMetrics.density).toInt()
        // A null image list leaves the strip empty, and each bind creates fresh ImageViews.
        item.product_img_list?.forEach {
            val iv = ImageView(mContext)
            images.addView(iv, LinearLayout.LayoutParams(size, size).apply { marginEnd = size / 6 })
            GlideUtil.load(mContext, it, iv)
        }
    }
}
