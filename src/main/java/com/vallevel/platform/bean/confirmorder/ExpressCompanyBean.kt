package com.vallevel.platform.bean.confirmorder

/**
 * A courier a warehouse can ship with; type is the address type it serves.
 */
class ExpressCompanyBean {
    var id: Long = 0
    var name: String = ""
    var code: String = ""
    var type: Int = 0
    var isSelect: Boolean = false
    var isFreightType: Boolean = false
    var freight_payment_type: Int = 1
}
