/*
 * Pairs a page control id with its sort position.
 */
package com.vallevel.platform.home.data.bean

data class HomeDetailParam(
        var page_control_id: Long,
        var control_sort: Int
)
