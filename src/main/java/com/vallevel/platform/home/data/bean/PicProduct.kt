/*
 * Holds a Gson-parsed picture product and exposes it to image-loading code through AutoImageData.
 */
package com.vallevel.platform.home.data.bean

import com.google.gson.annotations.SerializedName
import com.vallevel.ui.utils.AutoImageData

/**
 * 图片商品
 */
data class PicProduct(
    @SerializedName("product_img_url") var imgUrl: String = "",
    @SerializedName("product_itemnumber") var productItemNumber: String = ""
) : AutoImageData {
    /**
     * Satisfies AutoImageData by returning the parsed product_img_url value.
     */
    override fun getImageUrl(): String {
        return imgUrl
    }
}
