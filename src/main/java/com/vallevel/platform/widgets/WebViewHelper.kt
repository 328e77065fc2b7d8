/*
 * Helpers for screens that host either the platform WebView or the Tencent X5 WebView. They apply
 * matching settings to each kind, call functions on the page's WebAPI JavaScript object, clear
 * cookies and cache, and split or rebuild URL query strings. openOutside decides whether a
 * navigation target leaves the current page's host and, if it does, hands the target to another
 * app. parseWebUrl and appendWebUrl work as a pair through UrlEntity, which holds a base URL and a
 * map of query parameters. OpenFileChromeClient passes the page's file chooser request on to a
 * TkH5FileSelector.
 */
package com.vallevel.platform.widgets

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView

import com.vallevel.platform.AppApplication
import com.vallevel.platform.bean.h5.UrlEntity
import com.vallevel.platform.module.main.h5.TkH5FileSelector

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.HashMap

import kotlin.jvm.JvmStatic


object WebViewHelper {

    private fun log(msg: String) {
        Log.d("WebViewHelper", msg)
    }

    /**
     * Builds a javascript: URL from the two arguments; funcName show with paramsJson {"a":1} loads
     * javascript:WebAPI.show({"a":1}). The URL is loaded into whichever of the two WebView kinds
     * is passed. Any other View type loads nothing, but the URL is still logged.
     */
    fun webViewJavascript(mWebView: View?, funcName: String, paramsJson: String) {

        // Subscribes and observes on the main thread, so the load runs there. A null view reaches
        // onError, where the error is only printed and never thrown to the caller.
        Observable.create<Any> { emitter ->
            if (mWebView != null) {

                if (mWebView is WebView) {
                    mWebView.loadUrl("javascript:WebAPI.$funcName($paramsJson)")
                } else if (mWebView is com.tencent.smtt.sdk.WebView) {
                    mWebView.loadUrl("javascript:WebAPI.$funcName($paramsJson)")
                }
                emitter.onNext("javascript:WebAPI.$funcName($paramsJson)")
                emitter.onComplete()
            } else {
                emitter.onError(NullPointerException("WebView must not null "))
            }

        }.subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Any> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(t: Any) {
                log(t.toString())
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
            }

            override fun onComplete() {

            }

        })

    }

    @JvmStatic
    fun initWebViewSetting(mWebView: WebView) {
        val webSettings = mWebView.settings
        webSettings.javaScriptEnabled = true //如果访问的页面中有Javascript，则webview必须设置支持Javascript。
        webSettings.useWideViewPort = true // 是否允许使用 WEBVIEW 的 PageZoom 功能/高分辨率
        webSettings.loadWithOverviewMode = true // 是否以概览模式加载页面。false：使页面 NOT 自适应屏幕，true：内容将自动缩放。
        webSettings.setSupportZoom(true) //支持缩放
        webSettings.builtInZoomControls = true //启用webview 内置缩放
        webSettings.displayZoomControls = false//隐藏webview 缩放按钮
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT //缓存模式
        webSettings.setAppCacheEnabled(true) // 应用缓存
        webSettings.allowFileAccess = true //允许访问文件
        webSettings.javaScriptCanOpenWindowsAutomatically = true //支持通过JS打开新窗口
        webSettings.loadsImagesAutomatically = true //支持自动加载图片
        webSettings.defaultTextEncodingName = "utf-8"//设置编码格式
        webSettings.domStorageEnabled = true // 本地存储

        //开启安全浏览，HTTPS 页面不加载 HTTP 资源（Mixed Content）
        if (Build.VERSION.SDK_INT >= 26) {
            webSettings.safeBrowsingEnabled = true
        }

        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }


        val dir = AppApplication.getInstance().filesDir
        val appCachePath = dir.absolutePath + "cache/"
        webSettings.databasePath = appCachePath
        webSettings.setDatabaseEnabled(true) // 缓存

        // Keeps the page's text scaling at 100 percent.
        webSettings.textZoom = 100

    }

    @JvmStatic
    fun cleanWebViewCookie(context: Context) {
        // Creates the CookieSyncManager singleton first, then removes every stored cookie for all
        // sites.
        CookieSyncManager.createInstance(context)
        CookieManager.getInstance().removeAllCookie()
    }

    /**
     * Hands a link off the page's own host to another app, so it never reaches the native bridge
     * the page exposes; true when it did, false when the link loads in place.
     */
    @JvmStatic
    fun openOutside(context: Context, pageUrl: String?, target: Uri): Boolean {
        // A null pageUrl, or one that yields no host, leaves host null, so every target is sent
        // outside. The host comparison ignores case.
        val host = pageUrl?.let { Uri.parse(it).host }
        if (host != null && host.equals(target.host, true)) {
            return false
        }
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, target))
        } catch (e: ActivityNotFoundException) {
            // When no app can open the target, it is only logged, and true is still returned, so
            // the WebView does not load it either.
            Log.e("WebViewHelper", "No app opens $target", e)
        }
        return true
    }

    @JvmStatic
    fun initX5WebViewSetting(mWebView: com.tencent.smtt.sdk.WebView) {
        val webSettings = mWebView.settings
        webSettings.javaScriptEnabled = true //如果访问的页面中有Javascript，则webview必须设置支持Javascript。
        webSettings.useWideViewPort = true // 是否允许使用 WEBVIEW 的 PageZoom 功能/高分辨率
        webSettings.loadWithOverviewMode = true // 是否以概览模式加载页面。false：使页面 NOT 自适应屏幕，true：内容将自动缩放。
        webSettings.setSupportZoom(true) //支持缩放
        webSettings.builtInZoomControls = true //启用webview 内置缩放
        webSettings.displayZoomControls = false//隐藏webview 缩放按钮
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT //缓存模式
        webSettings.setAppCacheEnabled(true) // 应用缓存
        webSettings.allowFileAccess = true //允许访问文件
        webSettings.javaScriptCanOpenWindowsAutomatically = true //支持通过JS打开新窗口
        webSettings.loadsImagesAutomatically = true //支持自动加载图片
        webSettings.defaultTextEncodingName = "utf-8"//设置编码格式
        webSettings.domStorageEnabled = true // 本地存储
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
        webSettings.setDatabaseEnabled(true)
    }


    /**
     * WebView缓存
     * /data/data/包名/cache
     * /data/data/包名/databases/webview.db
     * /data/data/包名/databases/webviewCache.db
     */
    fun clearWebViewCache(context: Context) {
        // Any failure is printed and swallowed, so cleanup can stop partway without the caller
        // knowing.
        try {
            //清理Webview缓存数据库
            context.deleteDatabase("webview.db")
            context.deleteDatabase("webviewCache.db")
            //WebView 缓存文件
            context.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Returns null for null or blank input. For "a/b?x=1&y&z=2=3", the base is a/b, x maps to 1, y
     * has no "=" and is dropped, and z maps to "2=3" because each pair is split only at its first
     * "=".
     */
    fun parseWebUrl(url: String?): UrlEntity? {
        val urlEntity = UrlEntity()
        if (url == null) {
            return null
        } else if (url.trim().isEmpty()) {
            return null
        }

        val split = url.trim().split("?")
        urlEntity.baseUrl = split[0]
        // Without a "?", the entity carries only the base URL, and params is not assigned here.
        if (split.size == 1) return urlEntity
        val params = split[1].split("&")
        urlEntity.params = HashMap()
        for (s in params) {
            val split1 = s.split("=", limit = 2)
            if (split1.size < 2) continue
            // A repeated key keeps the last value seen.
            urlEntity.params[split1[0]] = split1[1]
        }

        return urlEntity

    }


    /**
     * Writes base, "?", then key=value& for each entry, and finally drops the last character. Base
     * a/b with x=1 and y=2 gives a/b?x=1&y=2, in the map's iteration order. With no params, the
     * trailing "?" is dropped instead, leaving a/b. Keys and values are written as stored, with no
     * encoding.
     */
    fun appendWebUrl(urlEntity: UrlEntity): String {
        val sb = StringBuilder()
        sb.append(urlEntity.baseUrl)
        sb.append("?")
        val entries = urlEntity.params.entries
        for ((key, value) in entries) {
            sb.append(key)
            sb.append("=")
            sb.append(value)
            sb.append("&")
        }
        return sb.substring(0, sb.length - 1)
    }


    /**
     * Returning true tells the WebView the chooser is handled, and TkH5FileSelector is left
     * holding filePathCallback to answer it.
     */
    class OpenFileChromeClient(private val mTkH5FileSelector: TkH5FileSelector) : WebChromeClient() {

        // Android 5.0 及以上调用这个方法
        override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean {

            if (Build.VERSION.SDK_INT >= 21) {
                // True only when the page asked for more than one file.
                val captureEnabled = fileChooserParams.mode == FileChooserParams.MODE_OPEN_MULTIPLE
                mTkH5FileSelector.openFileInput(null, filePathCallback, captureEnabled)
                return true
            }

            return false
        }
    }
}
