package com.vallevel.platform.bean.main.my.fund

/** A bank branch (开户网点): its bank number and name. */
data class DotBankBean(
    var bank_no: String = "",
    var bank_name: String = ""
)
