/*
 * Shows a promotion page in a WebView, taking its address from the "url" extra set by lunch. The
 * same extra serves as the page to load, the base for deciding which links stay in the WebView,
 * and a debug log entry. Scripts on the page can call back into the app through a JavaScript
 * interface.
 */
package com.vallevel.platform.module.main.shop;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.apkfuns.logutils.LogUtils;
import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.platform.R;
import com.vallevel.platform.module.base.BaseH5Activity;
import com.vallevel.platform.utils.PlatH5AndroidJs;
import com.vallevel.platform.widgets.WebViewHelper;

public class ShopActiveDetailActivity extends BaseH5Activity {
    /**
     * Start the screen this way so that the "url" extra read in initViews is always present.
     */
    public static void lunch(Context context, String url) {
        Intent intent = new Intent(context, ShopActiveDetailActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        initToolBar(toolbar, true, "促销详情");
        WebViewHelper.initWebViewSetting(mWebView);
        mWebView.setWebViewClient(new WebViewClient() {
            // Let the WebView itself load URLs on the promotion page's host; open others outside
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                // Passes the starting address, not the current page, so the host check stays tied
                // to the first promotion URL.
                return WebViewHelper.openOutside(webView.getContext(), getIntent().getStringExtra("url"), webResourceRequest.getUrl());
            }
        });

        LogUtils.d(getIntent().getStringExtra("url"));
        // Registered before loadUrl so the loaded page can call it as AndroidAPI; an interface
        // added after loading only takes effect on the next page load.
        mWebView.addJavascriptInterface(new PlatH5AndroidJs(this, mWebView), "AndroidAPI");
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void getData() {

    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_custom_h5;
    }

    @Override
    protected IBasePresenter createPresenter() {
        // No presenter is used, since this screen makes no Model calls of its own.
        return null;
    }
}
