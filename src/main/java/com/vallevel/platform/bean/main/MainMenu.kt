package com.vallevel.platform.bean.main

import com.google.gson.annotations.SerializedName

/** A bottom tab of getSysBottomConfig. */
data class MainMenu(
    @SerializedName("menu_code") var menuCode: String = "",
    @SerializedName("menu_name") var menuName: String = "",
    @SerializedName("menu_color") var menuColor: String? = null,
    @SerializedName("select_menu_color") var selectMenuColor: String? = null,
    @SerializedName("menu_icon") var menuIcon: String = "",
    @SerializedName("select_menu_icon") var selectMenuIcon: String = ""
)
