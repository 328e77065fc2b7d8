package com.vallevel.platform.bean.purchase

/** One SKU line sent when adding to the reservation cart. */
class BackLogBean {
    var count: Int = 0
    var product_sku: Long = 0
}
