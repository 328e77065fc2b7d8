/*
 * Shows a WebView row that renders an HTML string. onCreateViewHolder inflates the row, and
 * onBindViewHolder applies WebViewHelper's settings and loads homeWebViewInfo.content as UTF-8
 * HTML.
 */
package com.vallevel.platform.home.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import androidx.recyclerview.widget.RecyclerView

import com.vallevel.platform.home.data.bean.HomeWebViewInfo
import com.vallevel.platform.widgets.WebViewHelper
import com.totopi.platform.R

class HomeWebHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object {
        fun onCreateViewHolder(parent: ViewGroup): HomeWebHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(com.vallevel.platform.R.layout.tk_recycler_home_webview, parent, false)
            return HomeWebHolder(view)
        }

        fun onBindViewHolder(holder: HomeWebHolder, homeWebViewInfo: HomeWebViewInfo) {

            // Settings are applied again on every bind, before loading.
            WebViewHelper.initWebViewSetting(holder.mWebView)
            // With a null base URL the content loads as about:blank, so relative links in it have
            // no base to resolve against. The null history URL adds no specific history entry.
            holder.mWebView.loadDataWithBaseURL(
                null,
                homeWebViewInfo.content,
                "text/html",
                "utf-8",
                null
            )


        }
    }

    val mWebView: WebView

    init {
        mWebView = itemView.findViewById(R.id.webView)
    }
}
