/*
 * Shows one refund's detail web page, identified by a return number passed in through the Intent.
 * initViews stores the number, and getData appends it to the page address and loads it.
 */
package com.vallevel.platform.module.main.my.orderafter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.vallevel.platform.R;
import com.vallevel.platform.module.base.BaseH5Activity;
import com.vallevel.platform.utils.ParamsUtil;
import com.vallevel.platform.widgets.WebViewHelper;

public class OrderRefundDetailH5Activity extends BaseH5Activity {
    private String url  ="https://m.shop.example" + OrderRefundApi ;

    /**
     * Starts as an empty string, but initViews replaces it with the Intent extra, which is null
     * when none was given.
     */
    private String return_number="";

    /**
     * The context must be an Activity, or the cast throws ClassCastException. Starting for a
     * result with request code 0 lets a caller such as RefundH5Activity react in onActivityResult.
     */
    public static void lunch(Context context, String return_number) {
        Intent intent = new Intent(context, OrderRefundDetailH5Activity.class);
        intent.putExtra("return_number", return_number);
        ((Activity) context).startActivityForResult(intent, 0);
    }

    @Override
    protected void initViews() {
        initToolBar(toolbar, true, "退款订单详情");
        WebViewHelper.initWebViewSetting(mWebView);
        return_number = getIntent().getStringExtra("return_number");
    }

    private String getDetailUrl(String return_number) {
        StringBuilder sb = new StringBuilder();
        sb.append(ParamsUtil.getH5ParamsUrl(url));
        sb.append("&return_number=");
        sb.append(return_number);
        return sb.toString();
    }

    @Override
    protected void getData() {

        mWebView.loadUrl(getDetailUrl(return_number));
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_base_h5;
    }
    private static final String OrderRefundApi = "/user/order/refundDetail.html";
}
