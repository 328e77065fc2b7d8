package com.vallevel.platform.bean.h5

/**
 * Each instance gets its own new empty map, exposed as read-only Map.
 */
data class UrlEntity(
    var baseUrl: String = "",
    var params: Map<String, String> = HashMap()
)
