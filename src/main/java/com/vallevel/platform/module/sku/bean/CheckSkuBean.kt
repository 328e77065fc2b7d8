/*
 * Pairs a product_sku string with an integer count; both properties are mutable.
 */
package com.vallevel.platform.module.sku.bean

data class CheckSkuBean(
    var product_sku: String,
    var count: Int
)
