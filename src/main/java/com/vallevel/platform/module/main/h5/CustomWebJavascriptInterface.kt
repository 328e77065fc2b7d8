/*
 * Exposes methods that page JavaScript in a web view can call. Each method decodes its JSON
 * argument into a bean with GsonUtil and forwards the call to the WebViewUIClientInterface
 * registered through setWebViewUIClient. getSystemInfo answers the page instead, passing a
 * SystemInfo JSON string to WebViewHelper.webViewJavascript with the name getSystemInfoBack.
 */
package com.vallevel.platform.module.main.h5

import android.content.Context
import android.view.View
import android.webkit.JavascriptInterface

import com.apkfuns.logutils.LogUtils
import com.vallevel.platform.bean.h5.ErrorH5Info
import com.vallevel.platform.bean.h5.H5MenuItem
import com.vallevel.platform.bean.h5.H5NavigationView
import com.vallevel.platform.bean.h5.SystemInfo
import com.vallevel.platform.bean.h5.WechatShareInfo
import com.vallevel.platform.bean.share.ShareLiveRoomInfo
import com.vallevel.platform.utils.PlatH5AndroidJs
import com.vallevel.platform.utils.StatusBarUtil
import com.vallevel.platform.utils.gson.GsonUtil
import com.vallevel.platform.widgets.WebViewHelper

/***
 * @Description:  调用Android的JavascriptInterface
 */
class CustomWebJavascriptInterface(context: Context, webView: View) :
    PlatH5AndroidJs(context, webView) {

    /**
     * Null until setWebViewUIClient is called. Every forwarding method uses ?. on it, so page
     * calls made before then decode their input and then do nothing.
     */
    private var mWebViewUIClient: WebViewUIClientInterface? = null

    fun setWebViewUIClient(webViewUIClient: WebViewUIClientInterface) {
        mWebViewUIClient = webViewUIClient
    }

    @JavascriptInterface
    fun updateApp() {
        mWebViewUIClient?.updateApp()
    }

    /**
     * set title
     * title :标题
     * color :标题颜色 #FFFFFF
     * backgroud:背景颜色 #FFFFFF
     */
    @JavascriptInterface
    fun setNavigationView(paramsJson: String) {
        var h5Json = GsonUtil.getInstance().fromJson(paramsJson, H5NavigationView::class.java)
        // The decoded title, color and background reach the client as three separate strings.
        // paramsJson is logged only after the client call returns.
        mWebViewUIClient?.navigationViewToolbar(h5Json.title, h5Json.color, h5Json.background)
        LogUtils.d(paramsJson)
    }

    @JavascriptInterface
    fun setMenuList(paramsJson: String) {
        // fromJsonList decodes a JSON array into a list of H5MenuItem, which the client receives
        // in a single call.
        val h5MenuList = GsonUtil.getInstance().fromJsonList(paramsJson, H5MenuItem::class.java)
        mWebViewUIClient?.setMenuList(h5MenuList)
    }

    @JavascriptInterface
    fun getSystemInfo() {
        // Only the status bar height is measured; safeAreaHeight is always sent as 0.
        var statusBarHeight = StatusBarUtil.getStatusBarHeight(context)
        WebViewHelper.webViewJavascript(
            webView,
            "getSystemInfoBack",
            GsonUtil.getInstance().toJson(SystemInfo(statusBarHeight = statusBarHeight, safeAreaHeight = 0))
        )
    }

    @JavascriptInterface
    fun navigateBack() {
        mWebViewUIClient?.navigateBack()
    }

    @JavascriptInterface
    fun wechatShare(jsonParams: String) {
        var shareJson = GsonUtil.getInstance().fromJson(jsonParams, WechatShareInfo::class.java)
        mWebViewUIClient?.wechatShare(shareJson)
    }


    @JavascriptInterface
    fun errorMessage(jsonParams: String) {
        var errorData = GsonUtil.getInstance().fromJson(jsonParams, ErrorH5Info::class.java)
        mWebViewUIClient?.errorMessage(errorData)
    }

    @JavascriptInterface
    fun liveRoomShare(jsonParams: String) {
        // The raw JSON is logged before it is decoded.
        LogUtils.d("liveRoomShare:" + jsonParams)
        mWebViewUIClient?.liveRoomShare(
            GsonUtil.getInstance().fromJson(jsonParams, ShareLiveRoomInfo::class.java)
        )
    }
}
