/*
 * Shows the exchange/return request list as a web page. The AndroidAPI bridge lets the page open a
 * request's detail screen by return number, or start a new request through the type chooser
 * ReturntypeH5Activity.
 */
package com.vallevel.platform.module.main.my.orderafter;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.vallevel.platform.R;
import com.vallevel.platform.module.base.BaseH5Activity;
import com.vallevel.platform.utils.ParamsUtil;
import com.vallevel.platform.widgets.WebViewHelper;

public class ReturnOrderList extends BaseH5Activity {

    private String url = "https://m.shop.example" + ReturnOrderApi;

    public static void lunch(Context context) {
        Intent intent = new Intent(context, ReturnOrderList.class);
        context.startActivity(intent);
    }

    /**
     * This is a compile-time constant, so url above already sees its value even though it is
     * declared later.
     */
    private static final String ReturnOrderApi = "/user/order/returnorderlist.html";

    @Override
    protected void initViews() {
        initToolBar(toolbar, true, "调换货单列表");
        WebViewHelper.initWebViewSetting(mWebView);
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

    private class ReturnOrderListInterface {
        private Context mContext;

        /**
         * mContext is this activity, and ReturnOrderDetailH5Activity.lunch casts it to Activity,
         * so the detail screen is started for a result from this list.
         */
        private ReturnOrderListInterface(Context mContext) {
            this.mContext = mContext;
        }

        @JavascriptInterface
        public void returnOrderDetail(String returnNumber) {
            ReturnOrderDetailH5Activity.lunch(mContext, returnNumber);
        }

        @JavascriptInterface
        public void returnOrderApply() {
            ReturntypeH5Activity.lunch(mContext);
        }
    }

}
