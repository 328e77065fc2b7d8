package com.vallevel.platform.bean.main.home.social

/** One size of a social product. */
data class SocialSpecBean(val product_group_member: String?)
