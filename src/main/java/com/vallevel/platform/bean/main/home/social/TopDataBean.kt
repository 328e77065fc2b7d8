/*
 * Groups a current time string with a list of TopProductBean items.
 */
package com.vallevel.platform.bean.main.home.social

data class TopDataBean(var current_time: String, var product_list: List<TopProductBean>)
