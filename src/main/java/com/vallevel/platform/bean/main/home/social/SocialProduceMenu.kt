/*
 * Pairs a menu name with a menu time, both required strings.
 */
package com.vallevel.platform.bean.main.home.social

data class SocialProduceMenu(var menu_name: String, var menu_time: String)
