package com.vallevel.platform.home.data.bean

/** HomeProductInfo.system_tag_type. */
enum class ProductSystemTag(val value: Int) {
    LIVE(1), NEW(2), HOT(3), VIDEO(4)
}
