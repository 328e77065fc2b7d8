package com.vallevel.platform.home.data.bean

import com.google.gson.annotations.SerializedName

data class HomeMenu(
    var background_color: String,
    var background_img: String,
    var is_default: Int,
    var menu_code: String,//菜单编码 code
    var menu_link: String,//菜单链接
    var menu_title_type: Int, //标题内容类型
    var menu_title_value: String, //标题内容
    @SerializedName("ui_theme")
    private var _ui_theme: Int?,//ui主题
){
    // a missing theme counts as dark
    val isDark: Boolean
    get() {
        // Only a null theme or a value of 1 is dark; 0, 2 or any other value is light.
        return _ui_theme == null || (_ui_theme != null && _ui_theme == 1)
    }
}
