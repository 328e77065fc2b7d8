/*
 * Shows one channel page, described by a ChannelPageInfo passed through newInstance, in a WebView.
 * The fragment paints the page's background color, sets up the web view, adds a JavaScript bridge
 * and loads the page's link with the app's H5 parameters added. When the page calls platChannel
 * with a JSON page description, its page_id goes to the host activity through
 * OnChannelTitleCallBack.
 */
package com.vallevel.platform.module.main.h5

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.vallevel.platform.Content
import com.vallevel.platform.R
import com.vallevel.platform.bean.h5.ChannelH5Bean
import com.vallevel.platform.bean.h5.ChannelPageInfo
import com.vallevel.platform.utils.ParamsUtil
import com.vallevel.platform.utils.PlatH5AndroidJs
import com.vallevel.platform.utils.gson.GsonUtil
import com.vallevel.platform.v2.ui.common.TkAppFragment
import com.vallevel.platform.widgets.WebViewHelper

/** One page of a channel: the page's link in a web view; its platChannel switches the host's tab. */
class ChannelPageFragment : TkAppFragment() {

    /**
     * The host activity implements this; a host that doesn't implement it ignores platChannel
     * calls.
     */
    interface OnChannelTitleCallBack {
        fun platChannelPage(page_id: String)
    }

    override fun getLayoutId() = R.layout.fragment_channel_trans

    override fun onCreateView(mainView: View) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if the fragment was not created through newInstance, because both the arguments
        // and the page info must be present.
        val pageInfo = requireArguments().getParcelable<ChannelPageInfo>(PAGE_INFO)!!
        // Color.parseColor throws IllegalArgumentException for a color string it cannot parse.
        view.setBackgroundColor(Color.parseColor(pageInfo.backgroundColor))
        val webView = view.findViewById<WebView>(R.id.webView)
        WebViewHelper.initWebViewSetting(webView)
        // The bridge is added before loadUrl so the object is present when the page loads. WebView
        // calls these methods on its own background thread, not the main thread.
        webView.addJavascriptInterface(object : PlatH5AndroidJs(requireContext(), webView) {
            @JavascriptInterface
            override fun platChannel(page_json: String?) {
                val bean = GsonUtil.getInstance().fromJson(page_json, ChannelH5Bean::class.java)
                (activity as? OnChannelTitleCallBack)?.platChannelPage(bean.page_id)
            }
        }, Content.JavescriptName)
        webView.loadUrl(ParamsUtil.getH5ParamsUrl(pageInfo.menuLink))
    }

    companion object {
        private const val PAGE_INFO = "com.vallevel.platform.module.main.h5.channel_page_info"

        fun newInstance(pageInfo: ChannelPageInfo) = ChannelPageFragment().apply {
            arguments = Bundle().apply { putParcelable(PAGE_INFO, pageInfo) }
        }
    }
}
