/*
 * Holds a coupon count, the coupon amount and the coupons keyed by Long id, shown as one row in a
 * multi-type list.
 */
package com.vallevel.platform.bean.confirmorder

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.vallevel.platform.bean.coupon.Coupon

import java.math.BigDecimal
import java.util.HashMap

data class ConfirmCouponItemData(
    var count: Int = 0,
    var couponMoney: BigDecimal = BigDecimal.ZERO,
    val couponData: MutableMap<Long, Coupon> = HashMap()
):MultiItemEntity{
    /**
     * Constant type 5; the total-info row uses 4, so the two rows are told apart by this value.
     */
    override fun getItemType(): Int {
        return 5
    }
}
