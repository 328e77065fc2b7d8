/*
 * Shows the app's protocol text in an X5 WebView. Once the view exists, it pads the toolbar for
 * the status bar and applies the shared WebView settings. It then loads the HTML held by
 * CommonUtil.
 */
package com.vallevel.platform.module.main

import android.os.Bundle
import android.view.View

import com.tencent.smtt.sdk.WebView
import com.vallevel.platform.R
import com.vallevel.platform.utils.CommonUtil
import com.vallevel.platform.utils.StatusBarUtil
import com.vallevel.platform.v2.ui.common.TkAppFragment
import com.vallevel.platform.widgets.WebViewHelper

class TkAgreementDetailFragment : TkAppFragment() {
    override fun getLayoutId(): Int = R.layout.tk_fragment_agrement_detail

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        StatusBarUtil.setPaddingSmart(requireContext(), this.view!!.findViewById(R.id.toolbar))
        val webView  = this.view!!.findViewById<WebView>(R.id.x5_wv)
        WebViewHelper.initX5WebViewSetting(webView)
        val tkAppInfo = CommonUtil.getInstance().appProtocolInfo;

        // If no protocol info is cached, the WebView stays empty. Otherwise the content loads as
        // UTF-8 HTML with no base URL.
        tkAppInfo?.let {
            this.view!!.findViewById<WebView>(R.id.x5_wv).loadDataWithBaseURL(null,
                    it.content, "text/html", "utf-8", null)
        }
    }

    override fun onCreateView(mainView: View) {

    }
}
