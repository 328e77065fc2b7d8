/*
 * Gson-mapped home list payload carrying product and mall lists plus a menu type.
 */
package com.vallevel.platform.home.data.bean

import com.google.gson.annotations.SerializedName

class HomeListData(
    @SerializedName("product_list")
    var list:List<HomeProductInfo> = mutableListOf(),
    @SerializedName("mall_list")
    var mallList:List<HomeMallInfo> = mutableListOf(),
    @SerializedName("menu_type")
    private var _menu_type:Int? = 0
){
    /**
     * Falls back to 1 only when the stored value is null; a stored 0 is returned as 0.
     */
    val menuType:Int
        get() = _menu_type?:1
}
