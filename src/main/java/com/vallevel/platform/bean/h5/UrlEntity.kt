package com.vallevel.platform.bean.h5

/**
 * Each instance gets its own new empty map.
 */
data class UrlEntity(
    var baseUrl: String = "",
    var params: MutableMap<String, String> = HashMap()
)
