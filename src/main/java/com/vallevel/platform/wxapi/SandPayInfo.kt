/*
 * Gson-mapped payment parameters, each field bound to a JSON key by @SerializedName. The six
 * nullable fields have getters that return an empty string, or "0" for inputMiniProgramType, in
 * place of null; the other fields default to empty strings.
 */
package com.vallevel.platform.wxapi

import com.google.gson.annotations.SerializedName

data class SandPayInfo(
    @SerializedName("path_url")
    var _pathUrl: String?,
    @SerializedName("notifyUrl")
    var _notifyUrl: String?,
    @SerializedName("user_name")
    var _userName: String?,
    @SerializedName("return_url")
    var _returnUrl: String?,
    @SerializedName("user_ip")
    var _userIp: String?,
    @SerializedName("inputMiniProgramType")
    var _inputMiniProgramType: String?,
    @SerializedName("pay_amt")
    var payAmt: String = "",

    @SerializedName("agent_bill_id")
    var agentBillId: String = "",

    @SerializedName("agent_id")
    var agentId: String = "",

    @SerializedName("agent_bill_time")
    var agentBillTime: String = "",

    @SerializedName("goods_name")
    var goodsNAme: String = "",

    @SerializedName("agent_key")
    var agentKey: String = ""
) {

    /**
     * When _pathUrl is null this returns an empty string; any non-null value, even a blank one,
     * passes through unchanged.
     */
    val pathUrl: String
        get() {
            return _pathUrl ?: ""
        }

    val notifyUrl: String
        get() {
            return _notifyUrl ?: ""
        }


    val userName: String
        get() {
            return _userName ?: ""
        }


    val returnUrl: String
        get() {
            return _returnUrl ?: ""
        }

    val userIp: String
        get() {
            return _userIp ?: ""
        }
    val inputMiniProgramType: String
        get() {
            // Unlike the other getters, a null here falls back to "0" rather than an empty string.
            return _inputMiniProgramType ?: "0"
        }
}
