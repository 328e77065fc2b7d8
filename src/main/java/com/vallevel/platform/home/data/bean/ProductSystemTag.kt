package com.vallevel.platform.home.data.bean

/** system_tag_type of a product card. */
enum class ProductSystemTag(val value: Int) {
    LIVE(1), NEW(2), HOT(3), VIDEO(4)
}
