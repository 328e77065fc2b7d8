package com.vallevel.platform.bean.main.my.fund

import com.google.gson.annotations.SerializedName

/**
 * 银行卡授权返回实体
 */
data class AuthResultBankCardInfo(
    //银行卡预留手机号
    @SerializedName("mobile_number")
    var mobileNumber:String="",
    //绑定所属类型
    @SerializedName("bind_type")
    var bindType:Int=1,
    //银行卡所属银行代码
    var bankCode:String="",
    //用户企业uscc
    var userCompanyUscc:String="",
    //具体银行卡号
    var bankCard:String=""
) {
}
