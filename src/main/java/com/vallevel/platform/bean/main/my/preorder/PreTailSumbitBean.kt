/*
 * Identifies one variant by item number, color and spec.
 */
package com.vallevel.platform.bean.main.my.preorder

data class PreTailSumbitBean(
        var product_itemnumber: String,
        var product_color: String,
        var product_specs: String
)
