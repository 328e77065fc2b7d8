/*
 * Pairs an order number with its earnest money, both kept as text.
 */
package com.vallevel.platform.bean.confirmorder

data class GroupOrderInfo(var order_number: String,var earnest_money: String)
