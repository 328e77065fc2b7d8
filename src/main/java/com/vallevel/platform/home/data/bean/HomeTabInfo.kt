/*
 * Gson-mapped wrapper around a list of HomeTabDetailInfo entries.
 */
package com.vallevel.platform.home.data.bean

import com.google.gson.annotations.SerializedName

data class HomeTabInfo(
    @SerializedName("tab_list")
    val tab_list: MutableList<HomeTabDetailInfo> = mutableListOf()
)
