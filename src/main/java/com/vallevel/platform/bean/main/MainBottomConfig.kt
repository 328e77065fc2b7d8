/*
 * Gson maps JSON keys onto a background URL, verification code and menu list; the getters replace
 * a null code or list with empty values.
 */
package com.vallevel.platform.bean.main

import com.google.gson.annotations.SerializedName

data class MainBottomConfig(
    var background_url: String,
    @SerializedName("verification_code") private val _verification_code: String?,
    @SerializedName("menu_list") private val _menu_list: List<MainMenu>?
) {
    val menuList: List<MainMenu>
        get() = _menu_list ?: arrayListOf()
    val verificationCode: String
        get() = _verification_code ?: ""
}
