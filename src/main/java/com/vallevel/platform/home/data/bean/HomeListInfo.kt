/*
 * Wraps the home page's list of view entries of mixed types, mapped from "list".
 */
package com.vallevel.platform.home.data.bean

import com.google.gson.annotations.SerializedName

data class HomeListInfo(
    @SerializedName("list")
    var list:MutableList<HomeViewInfo<*>> = mutableListOf()
)
