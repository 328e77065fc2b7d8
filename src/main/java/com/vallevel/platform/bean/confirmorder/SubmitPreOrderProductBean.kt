package com.vallevel.platform.bean.confirmorder

/** One SKU of a submitted pre-order and its count. */
class SubmitPreOrderProductBean {
    var product_sku: Int = 0
    var count: Int = 0
}
