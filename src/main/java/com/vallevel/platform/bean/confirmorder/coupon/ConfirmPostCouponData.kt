/*
 * Describes one product entry, holding SKU ids, counts and money amounts each as one string.
 */
package com.vallevel.platform.bean.confirmorder.coupon

data class ConfirmPostCouponData(
        val product_itemnumber: String,
        val product_sku_ids: String,
        val product_sku_counts: String,
        val product_sku_moneys: String
)
