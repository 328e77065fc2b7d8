package com.vallevel.platform.home.data.bean

/** A waterfall tab's menu_type: products or shops. */
enum class HomeTabType(val type: Int) {
    PRODUCT(1), SHOP(2)
}
