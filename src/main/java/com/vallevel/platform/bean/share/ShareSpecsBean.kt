package com.vallevel.platform.bean.share

/** One spec (colour and size) with its base price; the price it is shared at starts at the base price. */
class ShareSpecsBean(var product_spec: String = "", var product_prize: String = "0") {
    var realPrice: String? = null
        get() = field ?: product_prize
}
