/*
 * Holds a share response's error state, default 0, and its message, which reads as an empty string
 * when null.
 */
package com.vallevel.platform.bean.product

import com.google.gson.annotations.SerializedName

data class ProductShare(var error_state: Int = 0, @SerializedName("error_message") private var _error_message: String? = ""){
    val error_message:String get() = _error_message?:""
}
