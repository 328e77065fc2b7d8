/*
 * Channel section: optional style plus item and news lists, both default empty.
 */
package com.vallevel.platform.home.data.bean

data class HomeChannelInfo(
    var control_style:ControlStyle?,
    var list:List<HomeChannelItem> = mutableListOf(),
    var new_list:List<HomeNew> = mutableListOf()
)
