/*
 * Exposes a JavaScript bridge object for H5 pages, where each annotated method turns a page call
 * into native navigation, login, storage or media launches. Arguments arrive as plain strings,
 * often JSON. They are parsed with Gson or JSONObject and handed, together with the stored
 * context, to activity launchers and IntentUtil. WebView bridge calls run off the main thread, so
 * customUrl posts to the main looper before reading the page URL. Storage calls share one
 * Hawk-persisted map, and getStorage answers through the getStorageBack JavaScript callback via
 * WebViewHelper. Open methods let subclasses replace specific routes.
 */
package com.vallevel.platform.utils

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView

import com.apkfuns.logutils.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.orhanobut.hawk.Hawk
import com.vallevel.library.base.LoginEvent
import com.vallevel.live.model.LiveRoomInfo
import com.vallevel.platform.bean.h5.ChannelH5Bean
import com.vallevel.platform.bean.h5.StorageInfo
import com.vallevel.platform.bean.main.category.NtalkerBean
import com.vallevel.platform.bean.main.category.ProductKeyBean
import com.vallevel.platform.bean.main.shop.ShopH5Bean
import com.vallevel.platform.module.login.register.JoinVallevelActivity
import com.vallevel.platform.module.login.v2.view.LoginPhoneActivity
import com.vallevel.platform.module.main.MainActivity
import com.vallevel.platform.module.main.TkNavHelper
import com.vallevel.platform.module.main.category.ProductListActivity
import com.vallevel.platform.module.main.h5.CustomBarWebActivity
import com.vallevel.platform.module.main.h5.CustomH5Activity
import com.vallevel.platform.module.main.home.search.SearchActivity
import com.vallevel.platform.module.main.home.view.VideoSingleActivity
import com.vallevel.platform.module.main.my.orderafter.ReturnOrderDetailH5Activity
import com.vallevel.platform.module.main.my.preorder.PreOrderDetailActivity
import com.vallevel.platform.module.main.news.NewsCenterActivity
import com.vallevel.platform.module.main.news.NewsDetailActivity
import com.vallevel.platform.utils.gson.GsonUtil
import com.vallevel.platform.utils.rx.RxBus
import com.vallevel.platform.v2.ui.videolive.VideoLiveActivity
import com.vallevel.platform.v2.utils.NavHelper
import com.vallevel.platform.widgets.WebViewHelper

import org.json.JSONException
import org.json.JSONObject

/**
 * mContext is the launch context for every route, and returnBack also requires it to be an
 * Activity.
 */
open class PlatH5AndroidJs(private val mContext: Context, mWebView: View) {

    /**h5页面控件**/
    protected var webView: View? = mWebView

    val context: Context
        get() = mContext

    /**
     * The raw JSON is logged and passed unparsed to TkNavHelper, which picks the destination page.
     */
    @JavascriptInterface
    open fun navigateTo(jsonParams: String) {
        LogUtils.d(jsonParams)
        TkNavHelper.navToNativePage(mContext, jsonParams)
    }

    /**
     * The four shop entry points differ only in the type code handed to shopLunch: 0 home, 1 new
     * products, 2 activity, 3 product list.
     */
    @JavascriptInterface
    fun shopHome(urlJson: String) {
        shopLunch(urlJson, 0)
    }

    @JavascriptInterface
    fun shopNewProduct(urlJson: String) {
        shopLunch(urlJson, 1)
    }

    @JavascriptInterface
    fun shopActivity(urlJson: String) {
        shopLunch(urlJson, 2)
    }

    @JavascriptInterface
    fun shopProductList(urlJson: String) {
        shopLunch(urlJson, 3)
    }

    @JavascriptInterface
    fun platClassify() {
        SearchActivity.lunch(mContext)
    }

    @JavascriptInterface
    fun newsList() {
        NewsCenterActivity.lunch(mContext)
    }

    @JavascriptInterface
    fun newsDetail(id: String) {
        // id must parse as a Long; a non-numeric value throws NumberFormatException out of the
        // bridge call.
        NewsDetailActivity.lunch(mContext, id.toLong())
    }

    /**
     * Gson turns urlJson into a ShopH5Bean for IntentUtil; malformed JSON is not caught here.
     */
    private fun shopLunch(urlJson: String, type: Int) {
        LogUtils.d(urlJson)
        IntentUtil.lunchShopActivity(
            mContext,
            GsonUtil.getInstance().fromJson(urlJson, ShopH5Bean::class.java),
            type
        )
    }

    @JavascriptInterface
    fun vipLogin() {
        IntentUtil.lunchLogin(mContext, null)
    }

    @JavascriptInterface
    fun ntalker(ntalkerParams: String?) {
        val ntalkerBean = GsonUtil.getInstance().fromJson(ntalkerParams, NtalkerBean::class.java)
        // Opens the service consultation screen with a fixed source text and a null last argument.
        IntentUtil.consultService(
            mContext,
            "h5打开客服页面",
            null
        )
    }

    /**
     * Closes the hosting screen; the cast throws ClassCastException if mContext is not an
     * Activity.
     */
    @JavascriptInterface
    fun returnBack() {
        (mContext as Activity).finish()
    }

    @JavascriptInterface
    open fun toLogin() {
        LogUtils.d("toLogin")
        // Login is requested indirectly: a LoginEvent with code 0 goes out on RxBus, and its
        // subscribers decide what to show.
        RxBus.getIntanceBus().post(LoginEvent(0, "退出登录"))
    }

    @JavascriptInterface
    fun platProductList(productJson: String) {
        val keyBean = GsonUtil.getInstance()
            .fromJson(productJson, ProductKeyBean::class.java)
        // Only keyword is read from the bean; the full JSON is passed along unchanged as the last
        // argument.
        ProductListActivity.lunch(mContext, keyBean.keyword, "", productJson)
    }

    @JavascriptInterface
    open fun productDetail(itemnumber: String) {
        LogUtils.d("productDetail: $itemnumber")
        IntentUtil.lunchProductDetail(mContext, itemnumber)
    }

    @JavascriptInterface
    fun mainImgProductDetail(jsonParams: String) {
        LogUtils.d("mainImgProductDetail: $jsonParams")
        try {
            // getString throws JSONException when itemnumber is missing; that error and any launch
            // failure are logged and swallowed.
            val itemnumber = JSONObject(jsonParams).getString("itemnumber")
            IntentUtil.lunchProductDetail(mContext, itemnumber)
        } catch (e: Exception) {
            LogUtils.e(e)
            e.printStackTrace()
        }
    }

    @JavascriptInterface
    fun customUrl(customUrl: String) {
        LogUtils.d(customUrl)
        // The signed login parameters go only to the asking page's own host; the page's url is
        // read on the main thread, and a link elsewhere opens outside.
        Handler(Looper.getMainLooper()).post {
            // The view may be either the platform WebView or the X5 WebView; any other view yields
            // a null page URL.
            val pageUrl = (webView as? WebView)?.url ?: (webView as? com.tencent.smtt.sdk.WebView)?.url
            if (!WebViewHelper.openOutside(mContext, pageUrl, Uri.parse(customUrl))) {
                CustomH5Activity.lunch(
                    mContext,
                        ParamsUtil.getH5ParamsUrl(customUrl)
                )
            }
        }
    }

    @JavascriptInterface
    fun returnOrderDetail(return_number: String) {
        ReturnOrderDetailH5Activity.lunch(mContext, return_number)
    }

    @JavascriptInterface
    fun toRegister() {
        LoginPhoneActivity.lunchLoginPhone(mContext)
    }

    @JavascriptInterface
    open fun productVideo(videoJson: String?) {
        // The base version only logs objects that carry itemnumber; subclasses override it to act
        // on the video.
        try {
            val jsonObject = JSONObject(videoJson)
            if (jsonObject.has("itemnumber")) {
                LogUtils.d(jsonObject)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    @JavascriptInterface
    fun videoDetail(videoJson: String?) {
        try {
            val jsonObject = JSONObject(videoJson)
            // optString gives an empty string for missing keys, so only url is required; a blank
            // or whitespace-only url opens nothing.
            val videoUrl = jsonObject.optString("url")
            val videoimage = jsonObject.optString("img")
            val itemnumber = jsonObject.optString("itemnumber")
            if (!StringUtils.isTrimEmpty(videoUrl)) {
                VideoSingleActivity.lunch(
                    mContext,
                    null,
                    videoimage,
                    videoUrl,
                    itemnumber
                )
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    @JavascriptInterface
    fun platHome() {
        MainActivity.lunchTabFragment(mContext, 0, false)
    }

    @JavascriptInterface
    open fun platChannel(page_json: String?) {
        // The parsed bean's page_id picks the channel; malformed JSON fails in Gson without a
        // catch.
        val channelH5Bean =
                GsonUtil.getInstance().fromJson(page_json, ChannelH5Bean::class.java)
        IntentUtil.lunchChannel(mContext, channelH5Bean.page_id)
    }

    @JavascriptInterface
    fun setStorage(jsonParams: String) {
        // Read-modify-write of the whole persisted map: it is loaded, the entry for bean.name is
        // overwritten, and the map is saved back. A repeated name therefore keeps only the latest
        // value.
        val bean = GsonUtil.getInstance().fromJson(jsonParams, StorageInfo::class.java)
        val map: HashMap<String, String> =
                Hawk.get("com.vallevel.platform.web_storage", HashMap<String, String>())
        map[bean.name] = bean.value
        Hawk.put("com.vallevel.platform.web_storage", map)
    }

    @JavascriptInterface
    fun getStorage(jsonParams: String) {
        val bean = GsonUtil.getInstance().fromJson(jsonParams, StorageInfo::class.java)
        val map: HashMap<String, String> =
                Hawk.get("com.vallevel.platform.web_storage", HashMap<String, String>())
        // A missing name answers with an empty value, so a reply is still sent to the page.
        val handlerBean = if (map.containsKey(bean.name)) {
            GsonUtil.getInstance().toJson(map[bean.name]?.let { StorageInfo(value = it) })
        } else {
            GsonUtil.getInstance().toJson(StorageInfo(value = ""))
        }
        WebViewHelper.webViewJavascript(webView, "getStorageBack", handlerBean)
    }

    @JavascriptInterface
    fun joinus() {
        JoinVallevelActivity.lunch(mContext)
    }

    @JavascriptInterface
    fun liveList() {
        try {
            VideoLiveActivity.lunch(mContext,"")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JavascriptInterface
    fun liveDetail(jsonParams: String) {
        try {
            // jsonParams is appended as the live id query value exactly as received, without
            // encoding.
            val url = "https://m.mall.example/Live/detail?live_id=" + jsonParams
            CustomBarWebActivity.lunch(mContext,url,null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JavascriptInterface
    fun liveRoom(jsonParams: String) {
        try {
            // LiveRoomInfo is built from the raw JSON string; construction and navigation errors
            // are printed and dropped.
            NavHelper.navToLiveRoom(mContext, LiveRoomInfo(jsonParams))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JavascriptInterface
    fun livePlayback(jsonParams: String) {
        try {
            // Same as liveRoom, but routes to the replay room.
            NavHelper.navToLiveReplayRoom(mContext, LiveRoomInfo(jsonParams))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    @JavascriptInterface
    fun preorderPayList(orderNumber: String){
        PreOrderDetailActivity.lunch(mContext,orderNumber)
    }


}
