/*
 * Holds one news headline as Gson maps it from the news_id and news_title JSON keys.
 */
package com.vallevel.platform.home.data.bean

import com.google.gson.annotations.SerializedName

data class HomeNew(
        @SerializedName("news_id")
    var newsId: Int,
        @SerializedName("news_title")
    var newsTitle: String//新闻标题

)
