/*
 * Describes one service phone entry by its name, number and icon string.
 */
package com.vallevel.platform.bean.product

data class ProductServicePhone(var phone_name: String, var phone_number: String,var phone_icon:String)
