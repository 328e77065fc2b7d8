/*
 * Each name matches a HomeModule constant and is numbered 1 to 11 in declaration order.
 */
package com.vallevel.platform.home.data.bean

/** The home feed's view types. */
enum class HomeModuleType(val value: Int) {
    BANNER(1), PICTURE(2), IMAGE_AD(3), WATERFALL_FOLLOW(4), LIVE(5), PRODUCT(6),
    CELL_ICON(7), ROLL_ICON(8), SEPARATOR(9), CHANNEL(10), WEBVIEW(11)
}
