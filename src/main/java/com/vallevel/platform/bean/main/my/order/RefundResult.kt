/*
 * Carries a refund result's return type and number, read from JSON fields return_type and
 * return_number.
 */
package com.vallevel.platform.bean.main.my.order

import com.google.gson.annotations.SerializedName

data class RefundResult(
    @SerializedName("return_type")
    var type :Int =0,
    @SerializedName("return_number")
    var number:String =""
) {
}
