/*
 * Holds the WeChat payment fields that Gson fills from the JSON keys named in each SerializedName
 * annotation, exposing the pay type with a fallback of 1.
 */
package com.vallevel.platform.wxapi

import com.google.gson.annotations.SerializedName

data class WXPayBuilder(
    @SerializedName("appid")
    var appid: String = "",
    @SerializedName("partnerid")
    var partnerId: String = "",
    @SerializedName("prepayid")
    var prepayId: String = "",
    @SerializedName("package")
    var packageValues: String = "",
    @SerializedName("noncestr")
    var noncestr: String = "",
    @SerializedName("timestamp")
    var timestamp: String = "",
    @SerializedName("sign")
    var sign: String = "",
    @SerializedName("pay_type")
    var _wxPayType: Int?,

    @SerializedName("wxMiniParams")
    var miniTypeParams:SandPayInfo?
){
    /**
     * Falls back to 1 when _wxPayType is null, for example when the JSON has no pay_type key;
     * otherwise returns the stored value.
     */
    val payType: Int
        get() = _wxPayType?:1
}
