/*
 * Holds one coupon's text, amount, state, reason fields and product list; every field has a
 * default.
 */
package com.vallevel.platform.bean.coupon

import java.math.BigDecimal

data class Coupon(
        val coupon_describe: String = "",
        val coupon_id: Long = -1,
        val coupon_type: Int = 1,
        var decrease_amount: BigDecimal = BigDecimal.ZERO,
        val not_can_reason: String = "",
        val reason_type: Int = 0,
        /**
         * 优惠券可使用时间描述
         */
        val valid_time_describe: String = "",
        var coupon_state: Int = 0,
        private var is_can_product: Int = 0,
        var detailed_remark: String = "",
        val product_list: List<ProductCoupon> = ArrayList()
) {

    /**
     * Reads the private is_can_product flag; only the value 1 returns true, any other value
     * returns false.
     */
    fun isShowProductBtn(): Boolean {
        return is_can_product == 1
    }
}
