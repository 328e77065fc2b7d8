package com.vallevel.platform.home.data.bean

import com.google.gson.annotations.SerializedName

data class ProductTagInfo(
    @SerializedName("tag_text") var tagText: String = "",
    @SerializedName("tag_color") var tagColor: String = ""
)
