/*
 * Hosts the exchange or return application form as a web page, optionally prefilled for an
 * existing request. The launcher stores the return number and type in the Intent under the keys
 * return_number and type. initViews reads them back, sets up title syncing and link handling, and
 * registers the plain PlatH5AndroidJs bridge. getData builds the query string from whichever
 * values are non-empty.
 */
package com.vallevel.platform.module.main.my.orderafter;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.blankj.utilcode.util.StringUtils;
import com.vallevel.platform.R;
import com.vallevel.platform.module.base.BaseH5Activity;
import com.vallevel.platform.utils.ParamsUtil;
import com.vallevel.platform.utils.PlatH5AndroidJs;
import com.vallevel.platform.widgets.WebViewHelper;

public class ReturnOrderEditH5Activity extends BaseH5Activity {
    private String base_url = "https://m.shop.example" + RetunrEditApi;

    public static void lunch(final Context context, String return_number, String return_type) {
        Intent intent = new Intent(context, ReturnOrderEditH5Activity.class);
        intent.putExtra("return_number", return_number);
        intent.putExtra("type", return_type);
        context.startActivity(intent);
    }

    private String return_number;
    private String return_type;

    @Override
    protected void initViews() {
        return_number = getIntent().getStringExtra("return_number");
        // The type travels under the extra key "type" but is sent to the page as return_type.
        return_type = getIntent().getStringExtra("type");
        initToolBar(toolbar, true, "");
        WebViewHelper.initWebViewSetting(mWebView);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!StringUtils.isEmpty(view.getTitle())) {
                    setToolbarTitle(view.getTitle());
                }
            }

            // Links on the page's own host load in place; others open outside, away from the
            // native bridge.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return WebViewHelper.openOutside(view.getContext(), base_url, request.getUrl());
            }
        });

        // No screen-specific calls are added here, so the page reaches only what PlatH5AndroidJs
        // itself exposes.
        mWebView.addJavascriptInterface(new PlatH5AndroidJs(this, mWebView), "AndroidAPI");

    }

    @Override
    protected void getData() {
        StringBuilder sb = new StringBuilder();
        sb.append(base_url);
        // Each parameter brings its own leading &, so the address has "?&" whenever any is
        // present. For example, R5 and type 2 give
        // .../returnapply.html?&return_number=R5&return_type=2, and with neither value the address
        // ends in a bare "?".
        sb.append("?");
        if (!StringUtils.isEmpty(return_number)) {
            sb.append("&");
            sb.append("return_number");
            sb.append("=");
            sb.append(return_number);
        }
        if (!StringUtils.isEmpty(return_type)) {
            sb.append("&");
            sb.append("return_type");
            sb.append("=");
            sb.append(return_type);
        }
        String url = ParamsUtil.getH5ParamsUrl(sb.toString());
        mWebView.loadUrl(url);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_base_h5;
    }

    private static final String RetunrEditApi = "/user/order/returnapply.html";
}
