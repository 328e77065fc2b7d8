package com.vallevel.platform.bean.h5

/**
 * 微信分享链接
 * ex:{"title":"分享的标题","desc":"分享的描述","imgUrl":"分享的缩略图","link":"分享的链接"}
 */
data class WechatShareInfo(
    var title: String,
    var desc: String = "",
    var imgUrl: String,
    var link: String
)
