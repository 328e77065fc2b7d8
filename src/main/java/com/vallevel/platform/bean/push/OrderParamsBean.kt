package com.vallevel.platform.bean.push

/**
 * 订单跳转参数：orderType 1 普通订单，2 预售订单
 */
data class OrderParamsBean(
    var orderType: Int = 0,
    var orderNumber: String = ""
)
