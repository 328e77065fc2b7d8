/*
 * Pairs a collocation id with a suit image URL, both read by Gson from snake_case JSON keys.
 */
package com.vallevel.platform.bean.product

import com.google.gson.annotations.SerializedName

data class CollocationProductInfo(@SerializedName("collocation_id") var collocationId: Int,
                                  @SerializedName("suit_img_url") var suitImgUrl: String
)
