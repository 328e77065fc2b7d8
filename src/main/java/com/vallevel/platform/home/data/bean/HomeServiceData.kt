/*
 * Gson-mapped holder for the ContactService entries sent as phone_list.
 */
package com.vallevel.platform.home.data.bean

import com.google.gson.annotations.SerializedName

data class HomeServiceData(
    @SerializedName("phone_list")
    private val _phone_list: MutableList<ContactService>? = mutableListOf()
) {
    /**
     * If the JSON sets phone_list to null, a new empty list is returned, and items added to that
     * list are not stored.
     */
    val phone_list: MutableList<ContactService> get() = _phone_list ?: mutableListOf()
}
