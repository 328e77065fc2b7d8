/*
 * Carries the mall header fields that Gson reads from snake_case JSON keys. Each raw field is
 * private and nullable, and a public getter swaps in a fixed fallback. An explicit JSON null
 * overrides the constructor default, so every getter applies its fallback again.
 */
package com.vallevel.platform.bean.main.shop

import com.google.gson.annotations.SerializedName

open class ShopBaseInfo(
        @SerializedName("background_img")
        private val _background_img: String? = "",
        @SerializedName("mall_id")
        private val _mall_id: Long? = 0,
        @SerializedName("mall_logo")
        private val _mall_logo: String? = "",
        @SerializedName("mall_name")
        private val _mall_name: String? = "",
        @SerializedName("mall_describe")
        private val _mall_describe: String? = "",
        @SerializedName("is_show_apply")
        private val _is_show_apply: Boolean? = false,
        @SerializedName("state")
        private val _state: Int? = -1
) {
    val backgroundImg: String
        get() = _background_img ?: ""

    /**
     * A null mall_id reads as 0L, the constructor's default.
     */
    val mallId: Long
        get() = _mall_id ?: 0L

    val mallLogo: String
        get() = _mall_logo ?: ""

    val mallName: String
        get() = _mall_name ?: ""

    val mallDescribe: String
        get() = _mall_describe ?: ""

    /**
     * Falls back to -1, the same as the constructor default.
     */
    val state: Int
        get() = _state ?: -1

    /**
     * A null is_show_apply reads as false.
     */
    val isShowApply: Boolean
        get() = _is_show_apply ?: false

}
