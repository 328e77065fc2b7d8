package com.vallevel.platform.bean.main.my

/**
 * Where a personal tool card or item leads, by the link_type it carries.
 */
enum class SkipLinkType(val linkType: Int) {
    H5(1),
    Undelivered(2),
    Analysis(3),
    AccountRecharge(4),
    AccountInfo(5),
    AccountSecurity(6),
    Address(7),
    FeedBack(8),
    ConsultService(9),
    TestType(10)
}
