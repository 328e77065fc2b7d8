package com.vallevel.platform.bean.share

/**
 * A product's share prices: the highest markup allowed, the retail and sale prices (one price or
 * "low-high") and the preset markups.
 */
class SharePriceBean(
    var max_value: String = "0",
    var retail_price: String? = null,
    var sale_price: String = "",
    var price_list: List<PriceSingleBean>? = null,
)
