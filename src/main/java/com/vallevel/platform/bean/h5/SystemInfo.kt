/*
 * Both Int heights default to zero, and url defaults to an empty string.
 */
package com.vallevel.platform.bean.h5

data class SystemInfo(
    var statusBarHeight: Int = 0,
    var safeAreaHeight: Int = 0,
    var url: String = ""
)
