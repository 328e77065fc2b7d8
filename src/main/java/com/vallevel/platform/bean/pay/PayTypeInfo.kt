/*
 * Reads the pay_type_list JSON key; a missing list returns as empty.
 */
package com.vallevel.platform.bean.pay

import com.google.gson.annotations.SerializedName

data class PayTypeInfo(@SerializedName("pay_type_list") private val _pay_type_list: List<Int>?) {
    fun getPayTypeList() = _pay_type_list ?: ArrayList()
}
