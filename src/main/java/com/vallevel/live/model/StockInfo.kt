package com.vallevel.live.model

import com.google.gson.annotations.SerializedName

// 商品库存
data class StockInfo(
    @SerializedName("stock_count")
    var stockCount: Int? = null
)
