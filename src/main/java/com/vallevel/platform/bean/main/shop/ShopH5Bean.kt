package com.vallevel.platform.bean.main.shop

/** The shop a web page asks to open (the bridge's shop calls). */
data class ShopH5Bean(val mall_id: Long)
