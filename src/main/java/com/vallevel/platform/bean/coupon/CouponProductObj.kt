/*
 * Pairs a coupon description with home product entries; both default to empty.
 */
package com.vallevel.platform.bean.coupon

import com.vallevel.platform.home.data.bean.HomeProductInfo

data class CouponProductObj(
    val coupon_describe: String = "",
    val product_list: List<HomeProductInfo> = ArrayList()
)
