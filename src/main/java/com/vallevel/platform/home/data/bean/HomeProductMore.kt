/*
 * A "more" entry holding label and link text, item type 1.
 */
package com.vallevel.platform.home.data.bean

/**
 * 商品更多跳转model
 */
data class HomeProductMore(var moreText:String,var moreLink:String):HomeItemEntity {
    override fun getItemType()=1
}
