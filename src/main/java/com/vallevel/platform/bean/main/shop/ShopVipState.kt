package com.vallevel.platform.bean.main.shop

/** The user's membership state in a shop (getShopMallInfo state). */
enum class ShopVipState(val value: Int) {
    SUCCESS(1)
}
