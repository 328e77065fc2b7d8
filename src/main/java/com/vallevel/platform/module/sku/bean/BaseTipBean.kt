/*
 * Holds a count and a prize, both as mutable strings, with data-class equality and copy.
 */
package com.vallevel.platform.module.sku.bean

data class BaseTipBean(
    var count: String,
    var prize: String
)
