/*
 * Gson-mapped record of one home page control that keeps its control_data as a raw JsonObject.
 */
package com.vallevel.platform.home.data.bean

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * Same serialized fields as HomeViewInfo, but localData is a nullable JsonObject rather than a
 * type parameter.
 */
data class HomeViewCacheInfo(
    @SerializedName("control_sort") var control_sort: Int = 0,
    @SerializedName("page_control_id") var controlId: Long = 0L,
    @SerializedName("load_type") var loadType: Int = 0,
    @SerializedName("control_code") var type: String = "",
    @SerializedName("control_data") var data: JsonObject = JsonObject(),
    var localData: JsonObject? = JsonObject()
)
