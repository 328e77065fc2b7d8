package com.vallevel.platform.bean.purchase

/** One SKU line sent when adding to the normal cart. */
class AddCommonBean {
    var warehouse_id: String = ""
    var product_sku_id: String = ""
    var count: Int = 0
    var user_name: String = ""
}
