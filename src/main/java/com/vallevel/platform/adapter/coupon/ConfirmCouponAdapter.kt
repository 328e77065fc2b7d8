/*
 * Binds the user's coupons into confirm-coupon rows in one of two styles fixed by type. NORMAL
 * shows selectable rows, with a check icon that is selected only for the coupon whose coupon_id
 * matches mCoupon. Any other type shows greyed-out rows with the reason the coupon cannot be used,
 * plus a product link when the coupon lists products. Icons change only when rows are rebound, so
 * after changing mCoupon the caller has to refresh the adapter.
 */
package com.vallevel.platform.adapter.coupon

import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallevel.platform.R
import com.vallevel.platform.bean.coupon.Coupon
import com.vallevel.platform.module.coupon.ConfirmCouponListFragment
import com.vallevel.platform.utils.DecimalUtil
import com.vallevel.platform.utils.LabelColorUtil

/**
 * 用户拥有的优惠券
 */
class ConfirmCouponAdapter(val type: ConfirmCouponListFragment.Companion.CouponAdapterType, data: List<Coupon>, var mCoupon: Coupon?) : BaseQuickAdapter<Coupon, BaseViewHolder>(R.layout.tk_recycler_confirm_coupon, data) {

    override fun convert(helper: BaseViewHolder, item: Coupon) {
        // The amount is converted to a string, passed through subZeroAndDot and inserted into
        // money_string; the styled text gets sizes 15 and 30.
        helper.setText(R.id.tvDecreaseAmount, LabelColorUtil.formatPriceTextColorSpannable(mContext,mContext.getString(R.string.money_string, DecimalUtil.getInstance().subZeroAndDot(item.decrease_amount.toString())),15,30))
                .setText(R.id.tv_coupon_describe, item.coupon_describe)
                .setText(R.id.tv_valid_time_describe, item.valid_time_describe)
        if (type == ConfirmCouponListFragment.Companion.CouponAdapterType.NORMAL) {
            helper.setBackgroundColor(R.id.leftVoucherView, ContextCompat.getColor(mContext, R.color.tk_coupon_item_normal_color))
            // The normal icon is set first because rows are recycled; with no mCoupon, every row
            // therefore shows unchecked.
            val chkCoupon: View = helper.getView(R.id.chkCoupon)
            (chkCoupon as ImageView).setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.tkui_ic_tk_default_checked_normal))
            mCoupon?.let {
                if (it.coupon_id == item.coupon_id) {
                    chkCoupon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.tkui_ic_tk_default_checked_selected))
                } else {
                    chkCoupon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.tkui_ic_tk_default_checked_normal))
                }
            }

            // Selectable rows hide the reason text and the product link and show the check icon.
            helper.setBackgroundColor(R.id.rightVoucherView, ContextCompat.getColor(mContext, R.color.tk_coupon_item_des_normal_color))
                    .setVisible(R.id.tv_not_can_reason, false)
                    .setVisible(R.id.chkCoupon, true)
                    .setVisible(R.id.tv_coupon_product, false)
        } else {
            // This branch covers every type other than NORMAL.
            helper.setBackgroundColor(R.id.leftVoucherView, ContextCompat.getColor(mContext, R.color.tk_coupon_item_enable_color))
            helper.setBackgroundColor(R.id.rightVoucherView, ContextCompat.getColor(mContext, R.color.tk_coupon_item_des_enable_color))
                    .setText(R.id.tv_not_can_reason, item.not_can_reason)
                    .setVisible(R.id.tv_not_can_reason, true)
                    .setVisible(R.id.chkCoupon, false)
                    .setVisible(R.id.tv_coupon_product, item.product_list.isNotEmpty())
                    .addOnClickListener(R.id.tv_coupon_product)
        }
    }
}
