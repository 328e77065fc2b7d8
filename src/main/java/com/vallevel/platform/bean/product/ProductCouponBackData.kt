/*
 * Carries a coupon result; unset fields default to coupon state 2, coupon id 0 and an empty
 * message.
 */
package com.vallevel.platform.bean.product

import com.google.gson.annotations.SerializedName

data class ProductCouponBackData(@SerializedName("coupon_state") val couponState:Int = 2,@SerializedName("coupon_id") val couponId: Long =0, var message:String = "")
