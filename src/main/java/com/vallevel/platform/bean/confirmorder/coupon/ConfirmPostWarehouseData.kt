/*
 * Wraps product entries in a list that every construction must supply.
 */
package com.vallevel.platform.bean.confirmorder.coupon

data class ConfirmPostWarehouseData(
        var product_list: List<ConfirmPostCouponData>
)
