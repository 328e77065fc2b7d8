/*
 * Hosts the refund application web page for a single order. The launcher puts the order number
 * into the Intent, and initViews reads it back. initViews also installs a WebViewClient that
 * copies each finished page's title into the toolbar and keeps off-host links out of this WebView,
 * then registers the AndroidAPI bridge. getData loads the page with the order number appended as a
 * query parameter. From the page, the bridge can open a refund's detail screen or the refund list.
 */
package com.vallevel.platform.module.main.my.orderafter;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.platform.R;
import com.vallevel.platform.module.base.BaseH5Activity;
import com.vallevel.platform.utils.ParamsUtil;
import com.vallevel.platform.utils.PlatH5AndroidJs;
import com.vallevel.platform.widgets.WebViewHelper;

public class OrderRefundApplyH5Activity extends BaseH5Activity {
    private String url = "https://m.shop.example" + RefundApplyApi;
    /**
     * Read from the launching Intent in initViews, and getData needs it, so initViews must run
     * first. It is null if the launcher passed none, and then StringBuilder appends the text
     * "null" to the address.
     */
    private String order_number;

    public static void lunch(final Context context,final String order_number) {
        Intent intent = new Intent(context, OrderRefundApplyH5Activity.class);
        intent.putExtra("order_number",order_number);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        order_number = getIntent().getStringExtra("order_number");
        initToolBar(toolbar, true, "");
        WebViewHelper.initWebViewSetting(mWebView);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String title = view.getTitle();
                // An empty or missing title leaves whatever the toolbar already shows, starting
                // with the blank title set in initViews.
                if (!StringUtils.isEmpty(title)) {
                    setToolbarTitle(title);
                }
            }

            // Links on the page's own host load in place; others open outside, away from the
            // native bridge.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return WebViewHelper.openOutside(view.getContext(), url, request.getUrl());
            }
        });
        mWebView.addJavascriptInterface(new OrderRefundApplyInterface(this, mWebView), "AndroidAPI");
    }

    @Override
    protected void getData() {
        // The order number goes after the ParamsUtil result with a leading &, so order number R100
        // puts &order_number=R100 at the end of the address.
        StringBuilder sb=new StringBuilder();
        sb.append(ParamsUtil.getH5ParamsUrl(url));
        sb.append("&order_number=");
        sb.append(order_number);
        LogUtils.d(sb.toString());
        mWebView.loadUrl(sb.toString());
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_base_h5;
    }

    @Override
    protected IBasePresenter createPresenter() {
        return null;
    }

    private class OrderRefundApplyInterface extends PlatH5AndroidJs {

        private OrderRefundApplyInterface(Context mContext, WebView webView) {
            super(mContext, webView);
        }

        @JavascriptInterface
        public void refundOrderDetail(String returnNumber) {
            OrderRefundDetailH5Activity.lunch(getContext(),returnNumber);
        }

        @JavascriptInterface
        public void orderList() {
            RefundH5Activity.lunch(getContext());
        }
    }

    private static final String RefundApplyApi = "/user/Order/refundApply";

}
