/*
 * Wraps the data_list JSON array of coupon descriptions; couponDesList returns an empty list when
 * it is null.
 */
package com.vallevel.platform.bean.product

import com.google.gson.annotations.SerializedName

data class ProductCouponDes(@SerializedName("data_list") private var _list:List<String>?) {
    val couponDesList: List<String> get() = _list?: ArrayList<String>()
}
