package com.vallevel.platform.bean.share

/** A product's specs with their prices, its main image, the price before the activity and the activity's name. */
class ShareColorSizeBean(
    var specs_list: List<ShareSpecsBean> = listOf(),
    var product_img_url: String? = null,
    var old_sale_price: String? = null,
    var activity_type_name: String? = null,
)
