/*
 * Holds a title, navigation flag, background color string and integer theme color, and can be
 * written with Java serialization.
 */
package com.vallevel.platform.bean.main.my

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class LinkParams(var title: String = "", @SerializedName("is_navigation") var isNavigation: Boolean, @SerializedName("background_color") var backgroundColor: String, @SerializedName("theme_color") var themeColor: Int) : Serializable
