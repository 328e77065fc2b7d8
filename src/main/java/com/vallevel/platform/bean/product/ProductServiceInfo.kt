/*
 * Groups a contact type with its list of service phone entries.
 */
package com.vallevel.platform.bean.product

data class ProductServiceInfo(var contact_type: String, var phone_list: List<ProductServicePhone>)
