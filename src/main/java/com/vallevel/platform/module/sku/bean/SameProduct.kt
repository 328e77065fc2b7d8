/*
 * Holds one item's number, image URL and tag, color, specs, integer warehouse_count and tip, all
 * mutable, with generated equality.
 */
package com.vallevel.platform.module.sku.bean

data class SameProduct(
        var itemnumber: String,
        var product_img_url: String,
        var product_img_tag: String,
        var product_color: String,
        var product_specs: String,
        var warehouse_count: Int,
        var tip: String
)
