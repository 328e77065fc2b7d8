/*
 * Gson model of a product tag whose getters turn a missing tag_text or tag_color into an empty
 * string instead of null.
 */
package com.vallevel.platform.home.data.bean

import com.google.gson.annotations.SerializedName

data class ProductTagInfo(
    @SerializedName("tag_text") private val _tag_text: String?,
    @SerializedName("tag_color") private val _tag_color: String?
) {
    val tagText: String
        get() = _tag_text ?: ""
    val tagColor: String
        get() = _tag_color ?: ""
}
