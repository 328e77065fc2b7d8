/*
 * Shows the refund-only order list as a web page. The AndroidAPI bridge lets the page open a
 * refund's detail screen for a given return number, and that screen is started for a result from
 * this activity. A RESULT_OK reply makes onActivityResult run getData again, so the list reloads.
 */
package com.vallevel.platform.module.main.my.orderafter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.apkfuns.logutils.LogUtils;
import com.vallevel.platform.R;
import com.vallevel.platform.module.base.BaseH5Activity;
import com.vallevel.platform.utils.ParamsUtil;
import com.vallevel.platform.widgets.WebViewHelper;

public class RefundH5Activity extends BaseH5Activity {

    private String url = "https://m.shop.example" + refundApiUrl;

    public static void lunch(Context context) {
        Intent intent = new Intent(context, RefundH5Activity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        initToolBar(toolbar, true, "仅退款");
        WebViewHelper.initWebViewSetting(mWebView);
        mWebView.addJavascriptInterface(new RefundListInterface(this), "AndroidAPI");
    }

    @Override
    protected void getData() {
        String url_final = ParamsUtil.getH5ParamsUrl(url);
        mWebView.loadUrl(url_final);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as RESULT_CANCELED from the back button, leaves the page as
        // it is.
        if (resultCode == Activity.RESULT_OK) {
            getData();
            LogUtils.d("onActivityResult ");
        }
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_base_h5;
    }

    private class RefundListInterface {
        private Context mContext;

        private RefundListInterface(Context mContext) {
            this.mContext = mContext;
        }

        @JavascriptInterface
        public void refundOrderDetail(String returnNumber) {
            // mContext is this activity, so OrderRefundDetailH5Activity.lunch can cast it to
            // Activity and the result is delivered back here.
            OrderRefundDetailH5Activity.lunch(mContext, returnNumber);
        }

    }

    private static final String refundApiUrl = "/user/order.html?type=return";


}
