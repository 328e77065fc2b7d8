/*
 * Carries usable and unusable coupon lists; the two counts are set separately, not computed from
 * list sizes.
 */
package com.vallevel.platform.bean.confirmorder.coupon

import com.vallevel.platform.bean.coupon.ShopCoupon

data class ConfirmCouponListData(
    var can_list: List<ShopCoupon> = ArrayList(),
    var can_coupon_count: Int = 0,
    var not_can_coupon_count: Int = 0,
    var not_can_list: List<ShopCoupon> = ArrayList()
)
