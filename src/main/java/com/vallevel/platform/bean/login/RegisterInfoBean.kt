package com.vallevel.platform.bean.login

/** The membership details last submitted, shown again when they are resubmitted. */
data class RegisterInfoBean(
    var name: String? = null,
    var card_id: String? = null,
    var bank_card_number: String? = null,
    var bank_card_open_branch: String? = null,
    var remark: String? = null,
    var working_group_id: Int = 0
)
