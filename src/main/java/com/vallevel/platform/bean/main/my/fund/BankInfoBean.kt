package com.vallevel.platform.bean.main.my.fund

/** A bank that cards can be bound at: its code, its class code (for the branch list) and its name. */
data class BankInfoBean(
    var bank_code: String = "",
    var bank_clscode: String = "",
    var bank_name: String = ""
)
