/*
 * Binds one coupon row in the product-detail coupon dialog. Shared text, the amount and the remark
 * link are set first with every action view hidden. Then coupon_state decides which receive
 * button, state image and product button appear, so a recycled row never keeps controls from its
 * previous coupon.
 */
package com.vallevel.platform.adapter.productdetail

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallevel.platform.R
import com.vallevel.platform.bean.coupon.Coupon
import com.vallevel.platform.utils.LabelColorUtil

class ProductDetailCouponAdapter(dataList: List<Coupon>) : BaseQuickAdapter<@JvmSuppressWildcards Coupon, BaseViewHolder>(R.layout.tk_recycler_dialog_fragment_product_detail_coupon_list, dataList) {

    override fun convert(helper: BaseViewHolder, item: Coupon) {
        helper.setText(R.id.tv_desc, item.coupon_describe)
                .setText(R.id.tv_coupon_name, "优惠券")
                .setText(R.id.tv_valid_date, item.valid_time_describe)
                .setGone(R.id.btn_coupon_receive, false)
                .setGone(R.id.iv_coupon_state_img, false)

        // The amount is styled by LabelColorUtil with two size values, and the remark detail link
        // appears only when detailed_remark has text.
        helper.setText(R.id.tv_amount, LabelColorUtil.formatCouponPriceTextColorSpannable(mContext, item.decrease_amount.toString(), 15, 30))
                .setGone(R.id.btn_coupon_product, false)
                .setGone(R.id.tv_coupon_product_use_tip, false)
                .setGone(R.id.tv_coupon_remark_detail, item.detailed_remark.isNotEmpty())
                .addOnClickListener(R.id.tv_coupon_remark_detail)
        // States 1 and 3 both show the receive button with different labels, and state 3 also
        // shows the state image. State 2 shows the state image and, when isShowProductBtn is true,
        // the use tip and the product button. Any other state keeps the hidden defaults.
        when (item.coupon_state) {
            1 -> {
                //可领取。
                helper.setGone(R.id.btn_coupon_receive, true)
                        .setGone(R.id.iv_coupon_state_img, false)
                        .setText(R.id.btn_coupon_receive, "立即领取")
                        .addOnClickListener(R.id.btn_coupon_receive)
            }
            2 -> {
                //可使用
                helper.setGone(R.id.btn_coupon_receive, false)
                        .setGone(R.id.iv_coupon_state_img, true)
                if (item.isShowProductBtn()) {
                    helper.setGone(R.id.tv_coupon_product_use_tip, true)
                    helper.setGone(R.id.btn_coupon_product, true)
                            .addOnClickListener(R.id.btn_coupon_product)
                } else {
                    helper.setGone(R.id.tv_coupon_product_use_tip, false)
                }
            }
            3 -> {
                //再领一张
                helper.setGone(R.id.btn_coupon_receive, true)
                        .setGone(R.id.iv_coupon_state_img, true)
                        .setText(R.id.btn_coupon_receive, "继续领取")
                        .addOnClickListener(R.id.btn_coupon_receive)
            }
            else -> {
                //不可领取也不可使用。
                helper.setGone(R.id.btn_coupon_receive, false)
                        .setGone(R.id.iv_coupon_state_img, false)
            }
        }
    }
}
