/*
 * Holds ten URL strings: five head_* entries, one of them general, and five page_* entries, one of
 * them personal center.
 */
package com.vallevel.platform.bean.main

data class MainTabBgBean(
    var head_general_url: String,
    var head_activity_url: String,
    var head_mall_url: String,
    var head_movie_url: String,
    var head_replacement_order_url: String,
    var page_mall_url: String,
    var page_activity_url: String,
    var page_replacement_order_url: String,
    var page_movie_url: String,
    var page_personal_center_url: String
)
