/*
 * Shows one web page on the home screen inside an X5 WebView, with the native bridge attached and
 * pull-to-refresh. newInstance puts the URL into the fragment arguments. It is read into the url
 * field, which the first load and every refresh both use. The custom WebViewClient keeps later
 * navigations in this same view unless WebViewHelper.openOutside handles them. onPageFinished ends
 * any running refresh.
 */
package com.vallevel.platform.home

import android.net.Uri
import android.os.Bundle
import android.view.View

import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.vallevel.platform.R
import com.vallevel.platform.utils.PlatH5AndroidJs
import com.vallevel.platform.v2.ui.common.TkAppFragment
import com.vallevel.platform.widgets.WebViewHelper
import kotlinx.android.synthetic.main.tk_fragment_home_custom_web.*

class HomeCustomWebFragment : TkAppFragment() {

    // Home page address, empty until onCreateView reads it; every navigation check passes it to
    // openOutside as the base.
    private var url = ""

    companion object {

        const val HOME_CUSTOM_URL = "com.vallevel.platform.home.url"

        /**
         * Arguments keep the URL when the fragment is recreated, so instances should come from
         * this method and not from the bare constructor.
         */
        fun newInstance(url: String): HomeCustomWebFragment {
            val bundle = Bundle()
            bundle.putString(HOME_CUSTOM_URL, url)
            val homeCustomFragment = HomeCustomWebFragment()
            homeCustomFragment.arguments = bundle
            return homeCustomFragment
        }
    }

    override fun onCreateView(mainView: View) {
        // Throws if the fragment has no arguments; if the key is missing, url becomes an empty
        // string.
        url = arguments!!.getString(HOME_CUSTOM_URL, "")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        WebViewHelper.initX5WebViewSetting(webView)
        webView.addJavascriptInterface(PlatH5AndroidJs(requireActivity(), webView), "AndroidAPI")
        webView.webViewClient = object : WebViewClient() {
            // Only pages on the home page's host load here, where the native bridge is exposed;
            // other links open outside.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // When openOutside returns true, the navigation counts as handled and nothing
                // loads here; otherwise the link loads in this same view, and returning true stops
                // the default handling.
                if (WebViewHelper.openOutside(requireContext(), url, request!!.url)) return true
                view?.loadUrl(request.url.toString())
                return true
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // The qualified name is needed because this overload's url parameter shadows the
                // fragment's url field.
                if (WebViewHelper.openOutside(requireContext(), this@HomeCustomWebFragment.url, Uri.parse(url))) return true
                view?.loadUrl(url)
                return true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Null-checked because the synthetic view lookup yields null if the fragment's
                // view is gone before a page finishes.
                smartRefresh?.finishRefresh()
            }
        }
        // A refresh reloads the original home URL, not the page shown at the moment; the spinner
        // stops in onPageFinished.
        smartRefresh.setOnRefreshListener {
            webView.loadUrl(url)
        }
        webView.loadUrl(url)
    }

    override fun getLayoutId(): Int {
        return R.layout.tk_fragment_home_custom_web
    }
}
