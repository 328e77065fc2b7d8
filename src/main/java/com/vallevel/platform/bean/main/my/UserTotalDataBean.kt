/*
 * Holds the user's coupon, collected and browsed counts plus a BigDecimal account balance.
 */
package com.vallevel.platform.bean.main.my

import java.math.BigDecimal

data class UserTotalDataBean(
        var coupon_count: Int = 0, //优惠券数量
        var collected_count: Int,/*收藏数量*/
        var browse_count:Int,/*浏览数量*/
        var account_balance:BigDecimal/*余额*/
)
