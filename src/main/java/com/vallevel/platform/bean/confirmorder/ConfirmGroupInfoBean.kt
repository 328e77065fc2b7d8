/*
 * Pairs an order type, 1 by default, with its required group order info.
 */
package com.vallevel.platform.bean.confirmorder

data class ConfirmGroupInfoBean(
    var order_type: Int = 1,
    var order_info: GroupOrderInfo
)
