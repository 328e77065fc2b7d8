/*
 * Groups a shop's coupon list with its logo, name and user id.
 */
package com.vallevel.platform.bean.coupon

data class ShopCoupon(
        val coupon_list: List<Coupon>,
        val mall_logo: String,
        val mall_name: String,
        val stationed_user_id: Long
)
