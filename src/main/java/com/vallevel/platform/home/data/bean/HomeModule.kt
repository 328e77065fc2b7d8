/*
 * Eleven module codes, each paired with a lowercase string; HomeModuleType lists the same names in
 * the same order.
 */
package com.vallevel.platform.home.data.bean

/** The server's control_code of each home module. */
enum class HomeModule(val value: String) {
    BANNER("banner"), PICTURE("picture"), IMAGE_AD("image_ad"), WATERFALL_FOLLOW("waterfall_follow"),
    LIVE("live"), PRODUCT("product"), CELL_ICON("cell_icon"), ROLL_ICON("roll_icon"),
    SEPARATOR("separator"), CHANNEL("channel"), WEBVIEW("webview")
}
