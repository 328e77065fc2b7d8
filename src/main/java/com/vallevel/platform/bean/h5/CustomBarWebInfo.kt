package com.vallevel.platform.bean.h5

import com.vallevel.platform.bean.main.my.LinkParams

/**
 * 自定义标题页面的地址和拼接参数
 */
data class CustomBarWebInfo(
    var webUrl: String? = "",
    var linkParams: LinkParams? = null
)
