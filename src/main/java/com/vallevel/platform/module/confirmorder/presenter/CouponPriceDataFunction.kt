/*
 * Copies the coupon amount from coupon rows (type 5) into total rows (type 4), changing the list
 * in place and returning it.
 */
package com.vallevel.platform.module.confirmorder.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.vallevel.platform.bean.confirmorder.ConfirmCouponItemData
import com.vallevel.platform.bean.confirmorder.ConfirmOrderTotalInfoBean

import io.reactivex.functions.Function

import java.math.BigDecimal

object CouponPriceDataFunction : Function<List<MultiItemEntity>, List<MultiItemEntity>> {
    override fun apply(t: List<MultiItemEntity>): List<MultiItemEntity> {
        var coupon: BigDecimal = BigDecimal.ZERO
        // Each total row gets the latest coupon row seen before it, or zero if none came earlier.
        // The casts require type 5 and type 4 rows to be these classes, otherwise a
        // ClassCastException is thrown.
        t.forEach {
            if (it.itemType == 5) {
                coupon = (it as ConfirmCouponItemData).couponMoney
            } else if (it.itemType == 4) {
                (it as ConfirmOrderTotalInfoBean).couponPrice = coupon
            }
        }
        return t
    }

}
