/*
 * Shows the after-sales service type chooser as a web page and lets that page open native screens.
 * initViews sets up the toolbar and the WebView, and exposes a bridge object to the page's script
 * under the name AndroidAPI. getData then loads the address built from url. Through the bridge's
 * two calls, the page opens either the refund list (RefundH5Activity) or the exchange/return list
 * (ReturnOrderList).
 */
package com.vallevel.platform.module.main.my.orderafter;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.platform.R;
import com.vallevel.platform.module.base.BaseH5Activity;
import com.vallevel.platform.utils.ParamsUtil;
import com.vallevel.platform.widgets.WebViewHelper;

public class OrderAfterServiceActivity extends BaseH5Activity {
    private String url = "https://m.shop.example" + AfterServiceUrl;

    public static void lunch(Context context) {
        Intent intent = new Intent(context, OrderAfterServiceActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        initToolBar(toolbar, true, "选择服务类型");
        WebViewHelper.initWebViewSetting(mWebView);
        mWebView.addJavascriptInterface(new OrderAfterInterface(this), "AndroidAPI");
    }

    @Override
    protected void getData() {

        String finalUrl = ParamsUtil.getH5ParamsUrl(url);
        mWebView.loadUrl(finalUrl);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_base_h5;
    }

    @Override
    protected IBasePresenter createPresenter() {
        return null;
    }

    private class OrderAfterInterface {
        private Context mContext;

        private OrderAfterInterface(Context mContext) {
            this.mContext = mContext;
        }

        @JavascriptInterface
        public void refundOrderList() {
            RefundH5Activity.lunch(mContext);
        }

        @JavascriptInterface
        public void returnOrderList() {
            ReturnOrderList.lunch(mContext);
        }

    }

    /**
     * This is a compile-time constant, so the instance field url above already sees its value even
     * though it is declared later.
     */
    private static final String AfterServiceUrl = "/user/order/afterservice.html";

}
