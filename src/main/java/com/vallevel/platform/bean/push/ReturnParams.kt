package com.vallevel.platform.bean.push

/**
 * 退货/兑换单跳转参数
 */
data class ReturnParams(
    var returnNumber: String = ""
)
