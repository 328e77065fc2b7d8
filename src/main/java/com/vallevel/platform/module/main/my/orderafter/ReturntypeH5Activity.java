/*
 * Shows the exchange/return type chooser as a web page with in-page back navigation. initViews
 * replaces the toolbar's navigation click so that it steps back through the WebView's history
 * before closing the screen. It also mirrors each page title into the toolbar, keeps on-host links
 * in place, and registers a bridge with the same two calls as the return list screen.
 */
package com.vallevel.platform.module.main.my.orderafter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.blankj.utilcode.util.StringUtils;
import com.vallevel.platform.R;
import com.vallevel.platform.module.base.BaseH5Activity;
import com.vallevel.platform.utils.ParamsUtil;
import com.vallevel.platform.widgets.WebViewHelper;

public class ReturntypeH5Activity extends BaseH5Activity {
    private String url = "https://m.shop.example" + ReturnTypeApi;

    public static void lunch(Context context) {
        Intent intent = new Intent(context, ReturntypeH5Activity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        initToolBar(toolbar, true, "");
        WebViewHelper.initWebViewSetting(mWebView);
        // Registered after initToolBar, and a Toolbar keeps only one navigation listener, so this
        // is the one that runs.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String title = view.getTitle();
                // An empty title clears the toolbar instead of keeping the previous page's title.
                setToolbarTitle(StringUtils.isEmpty(title) ? "" : title);
            }

            // Links on the page's own host load in place, which builds the history the toolbar
            // back button steps through; others open outside, away from the native bridge.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return WebViewHelper.openOutside(view.getContext(), url, request.getUrl());
            }
        });
        mWebView.addJavascriptInterface(new ReturnOrderListInterface(this), "AndroidAPI");

    }

    @Override
    protected void getData() {
        mWebView.loadUrl(ParamsUtil.getH5ParamsUrl(url));
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_base_h5;
    }

    /**
     * Offers the same calls as the list screen's bridge, so the page can reach the detail screen
     * or restart the type choice from here.
     */
    private class ReturnOrderListInterface {
        private Context mContext;

        private ReturnOrderListInterface(Context mContext) {
            this.mContext = mContext;
        }

        @JavascriptInterface
        public void returnOrderDetail(String returnNumber) {
            ReturnOrderDetailH5Activity.lunch(mContext, returnNumber);
        }

        @JavascriptInterface
        public void returnOrderApply() {
            // Starts a new instance of this same screen on top of the current one.
            ReturntypeH5Activity.lunch(mContext);
        }
    }

    private static final String ReturnTypeApi = "/user/order/returntype.html";
}
