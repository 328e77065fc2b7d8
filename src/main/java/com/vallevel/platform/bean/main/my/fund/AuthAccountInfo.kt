package com.vallevel.platform.bean.main.my.fund

import com.vallevel.platform.bean.main.my.BindAuthInfo

/**
 * 授权冻结返回bean
 */
data class AuthAccountInfo(
    //是否授权成功
    var isAuthSuccess:Boolean,
    //授权具体信息
    var accountInfo:BindAuthInfo) {
}
