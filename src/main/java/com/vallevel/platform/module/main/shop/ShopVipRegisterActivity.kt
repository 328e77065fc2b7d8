/*
 * Shows one mall's membership application page inside a WebView and links it to native features.
 * lunch passes the mall id as an intent extra. onCreate reads that id, sets up the WebView, its
 * file chooser and its link handling, registers the JavaScript bridge, and then loads the page URL
 * built from the id. File input requests go to TkH5FileSelector and their results come back
 * through onActivityResult. Once a page finishes loading, its title replaces the toolbar title.
 */
package com.vallevel.platform.module.main.shop

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.content.ContextCompat

import com.apkfuns.logutils.LogUtils
import com.vallevel.platform.R
import com.vallevel.platform.module.main.h5.CustomWebJavascriptInterface
import com.vallevel.platform.module.main.h5.TkH5FileSelector
import com.vallevel.platform.module.main.h5.WebViewUIClient
import com.vallevel.platform.utils.ParamsUtil
import com.vallevel.platform.utils.StatusBarUtil
import com.vallevel.platform.v2.ui.common.TkAppActivity
import com.vallevel.platform.widgets.WebViewHelper
import kotlinx.android.synthetic.main.tk_acitivty_shop_vip_reg_layout.*

class ShopVipRegisterActivity : TkAppActivity() {

    private lateinit var mTkH5FileSelector: TkH5FileSelector
    companion object {
        const val MALL_ID = "com.vallevel.platform.module.main.shop.shop_h5_mall_id"
        /**
         * Base address of the application page; both the URL that is loaded and the link-handling
         * calls use it.
         */
        var url = "https://m.vendor.example/user/Index/userApply.html"

        fun lunch(context: Context,mall_id :Long) {
            val intent = Intent(context, ShopVipRegisterActivity::class.java)
            intent.putExtra(MALL_ID,mall_id)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tk_acitivty_shop_vip_reg_layout)
        // Created before the WebView clients are set, since the chooser callback and
        // onActivityResult both use this lateinit field.
        mTkH5FileSelector = TkH5FileSelector.create(this)
        StatusBarUtil.darkModeToolbar(this, findViewById(R.id.toolbar), false)
        initToolBar(findViewById(R.id.toolbar), true, "会员申请", R.color.white)
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.black))
        // Falls back to 0 when the activity is started without the extra.
        val mall_id = intent.getLongExtra(MALL_ID,0)
        WebViewHelper.initWebViewSetting(webView)
        webView.webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean {
                super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
                return mTkH5FileSelector.openFileInputMultiple(filePathCallback, fileChooserParams)
            }
        }
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                runOnUiThread {
                    // Uses the page title when there is one, otherwise the fixed
                    // membership-application title.
                    titleTv?.text = view?.title ?: "会员申请"
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                super.shouldOverrideUrlLoading(view, request)
                // Links on the page's own host stay inside this WebView; others are handed to
                // another app, away from the native bridge.
                return WebViewHelper.openOutside(view.context, url, request.url)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                super.shouldOverrideUrlLoading(view, url)
                // Companion.url is written out because the parameter url hides it here.
                return WebViewHelper.openOutside(view.context, Companion.url, Uri.parse(url))
            }
        }
        val aWebJavascriptInterface = CustomWebJavascriptInterface(this, webView)
        aWebJavascriptInterface.setWebViewUIClient(object : WebViewUIClient() {
            override fun navigateBack() {
                super.navigateBack()
                finish()
            }


        })
        // JavaScript on the page reaches the bridge as window.AndroidAPI, so renaming it changes
        // what the page must call.
        webView.addJavascriptInterface(aWebJavascriptInterface, "AndroidAPI")
        webView.loadUrl(parseShopVipUrl(mall_id))
        LogUtils.d(parseShopVipUrl(mall_id))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every activity result is forwarded to the file selector with its request and result
        // codes, so a chooser started from onShowFileChooser can pass back what the user picked.
        mTkH5FileSelector.obtainMultipleResult(requestCode, resultCode, data)
    }

    private fun parseShopVipUrl(mall_id: Long) :String{
        // For example, mall id 42 gives url + "?mall_id=42", which is then passed to
        // ParamsUtil.getH5ParamsUrl; onCreate calls this twice, once to load the page and once to
        // log the URL.
        val param = "?mall_id=$mall_id"
        return  ParamsUtil.getH5ParamsUrl(url + param)
    }
}
