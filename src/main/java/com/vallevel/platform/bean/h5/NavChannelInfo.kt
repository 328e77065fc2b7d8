package com.vallevel.platform.bean.h5

/**
 * 自定义页面跳转参数：单页 pageId，或分组 groupId 加选中的 navId
 */
data class NavChannelInfo(
    var pageId: String = "",
    var groupId: String = "",
    var navId: String = ""
)
