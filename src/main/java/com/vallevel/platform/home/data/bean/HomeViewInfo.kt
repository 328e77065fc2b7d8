/*
 * Generic home page control that pairs the Gson-mapped control fields with typed localData and
 * reports its module type through HomeItemType.
 */
package com.vallevel.platform.home.data.bean

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class HomeViewInfo<T>(
    @SerializedName("control_sort") var control_sort: Int = 0,
    @SerializedName("page_control_id") var controlId: Long = 0L,
    @SerializedName("load_type") var loadType: Int = 0,
    @SerializedName("control_code") var type: String = "",
    @SerializedName("control_data") var data: JsonObject = JsonObject(),
    var localData: T,
    var homeItemType: HomeModuleType? = null,
) : HomeItemType {
    /**
     * If homeItemType is null, the item is treated as HomeModuleType.BANNER.
     */
    override val itemType: HomeModuleType
        get() = homeItemType ?: HomeModuleType.BANNER
}
