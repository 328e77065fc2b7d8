package com.vallevel.platform.bean.main.my.fund

import com.google.gson.annotations.SerializedName

/**
 *银行卡状态相关返回
 */
data class BankCardStateInfo (
    //绑定确认状态
    var bind_type:Int=0,
    //绑定提示文字
    @SerializedName("bind_state_text")
    var bindStateText:String=""
        )
