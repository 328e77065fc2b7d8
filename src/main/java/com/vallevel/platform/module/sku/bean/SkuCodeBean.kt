package com.vallevel.platform.module.sku.bean

/** One size of a with-code (box) spec and how many pieces of it a box holds. */
data class SkuCodeBean(var product_size: String, var product_size_amount: String)
