/*
 * Supplies the live module with host data, read fresh on each call from the CommonUtil singleton,
 * app and device utilities, the push service and the build config. Missing login or user data
 * comes back as an empty string, or 0 for the IM app id, rather than null.
 */
package com.vallevel.platform.v2.utils

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.vallevel.live.inject.HostInjection
import com.vallevel.platform.BuildConfig
import com.vallevel.platform.utils.CommonUtil

/**
 * 实现HostModuleCallbacks接口，向live模块提供所需的宿主数据
 */
class LiveHostCallbacks : HostInjection.HostModuleCallbacks {

    override fun userId(): String = CommonUtil.getInstance().userID ?: ""

    override fun session(): String = CommonUtil.getInstance().loginInfo?.session ?: ""

    override fun phoneNumber(): String = CommonUtil.getInstance().userInfo?.user_manage_mobilephone ?: ""

    override fun appVersionName(): String = AppUtils.getAppVersionName()

    override fun deviceId(): String = DeviceUtils.getAndroidID()

    override fun aliyunDeviceId(): String = PushServiceFactory.getCloudPushService().deviceId

    /**
     * Without tokens the result is empty; with tokens, user_state is turned into text by
     * toString(), so a null user_state reads as "null".
     */
    override fun userState(): String {
        if (CommonUtil.getInstance().tokens != null) {
            return CommonUtil.getInstance().tokens?.user_state.toString()
        }
        return ""
    }

    override fun imUserIdSign(): String = CommonUtil.getInstance().userInfo?.userSig ?: ""

    override fun imAppId(): Int = CommonUtil.getInstance().userInfo?.sdkAppId ?: 0

    override fun imIdentifier(): String = CommonUtil.getInstance().userInfo?.identifier ?: ""

    override fun username(): String = CommonUtil.getInstance().userInfo?.user_manage_name ?: ""

    override fun baseUrl(): String = BuildConfig.server("https://app-server.shop.example")
}
