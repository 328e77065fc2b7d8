/*
 * Lists the UI actions the web bridge can ask the host screen to perform. Arguments that arrive as
 * JSON from the page are decoded into beans before they reach these methods.
 */
package com.vallevel.platform.module.main.h5

import com.vallevel.platform.bean.h5.ErrorH5Info
import com.vallevel.platform.bean.h5.H5MenuItem
import com.vallevel.platform.bean.h5.WechatShareInfo
import com.vallevel.platform.bean.share.ShareLiveRoomInfo

/**
 * Registered on CustomWebJavascriptInterface through setWebViewUIClient. WebViewUIClient provides
 * empty bodies for all of its methods.
 */
interface WebViewUIClientInterface {
    fun updateApp()
    /***
     * @param title:标题
     * @param color:颜色
     * @param background:背景
     */
    fun navigationViewToolbar(title: String, color: String, background: String)

    fun navigateBack()

    fun navigateTo(jsonParams: String)

    fun setMenuList(menuList: MutableList<H5MenuItem>)

    fun wechatShare(shareJson: WechatShareInfo)

    fun errorMessage(errorData: ErrorH5Info)

    fun liveRoomShare(liveRoomInfo: ShareLiveRoomInfo)
}
