/*
 * Shows a web page for confirming a pre-order payment. Its address is built from a fixed base,
 * shared query parameters and the order number. initViews sets up the WebView, a JavaScript bridge
 * and a navigation filter, and builds the URL that getData then loads. Through the bridge the page
 * can open address selection and submit the order. The chosen address returns through
 * onActivityResult and is passed into the page as JSON by a setAddress script call, and navigation
 * that leaves the page's own https host is handed to other apps.
 */
package com.vallevel.platform.module.main.my.preorder;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.apkfuns.logutils.LogUtils;
import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.platform.R;
import com.vallevel.platform.bean.main.my.AddressBean;
import com.vallevel.platform.bean.main.my.H5AddressBean;
import com.vallevel.platform.module.base.BaseH5Activity;
import com.vallevel.platform.module.main.my.setting.AddressActivity;
import com.vallevel.platform.module.pay.PayCashierActivity;
import com.vallevel.platform.utils.ParamsUtil;
import com.vallevel.platform.utils.PlatH5AndroidJs;
import com.vallevel.platform.utils.gson.GsonUtil;
import com.vallevel.platform.widgets.WebViewHelper;

public class PrepayOrderPayH5Activity extends BaseH5Activity {
    /**
     * Built in initViews. It also decides which host may load inside the WebView.
     */
    private StringBuilder urlSb;
    private static final String PrepayUrl = "/user/order/prepayorderpaylist.html";

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_custom_h5;
    }

    @Override
    protected IBasePresenter createPresenter() {
        return null;
    }

    /**
     * 订单号
     */
    private String orderNumber;

    public static void lunch(Context context, String orderNumber) {
        Intent intent = new Intent(context, PrepayOrderPayH5Activity.class);
        intent.putExtra("orderNumber", orderNumber);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        initToolBar(toolbar, true, "确认订单");
        orderNumber = getIntent().getStringExtra("orderNumber");

        WebViewHelper.initWebViewSetting(mWebView);

        // Exposed to page scripts as the global "AndroidAPI". Only methods marked
        // @JavascriptInterface can be called from the page.
        mWebView.addJavascriptInterface(new CardAndroidJs(this, mWebView), "AndroidAPI");

        // Both overloads route to handleNavigation: the request-based one is used on newer
        // platform versions and the string one on older ones.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                return handleNavigation(request.getUrl());
            }

            @Override
            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                return handleNavigation(Uri.parse(url));
            }
        });

        urlSb = new StringBuilder();
        // ParamsUtil supplies the shared parameters, and order_id is added after an "&" separator,
        // giving for example ...&order_id=123.
        urlSb.append("https://m.shop.example").append(PrepayUrl).append(ParamsUtil.getH5UrlParasm()).append("&")
             .append("order_id").append("=").append(orderNumber);
    }

    private boolean handleNavigation(Uri uri) {
        // Returning true blocks navigation when there is no address.
        if (uri == null) {
            return true;
        }
        // Returning false lets the WebView load same-host https pages itself.
        if (isPageHost(uri)) {
            return false;
        }
        try {
            // Any other address goes to an app that can handle it. If none can, the exception is
            // logged and the load is still blocked.
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            LogUtils.d(e.getMessage());
        }
        return true;
    }

    private boolean isPageHost(Uri uri) {
        // Until the URL is built, no address counts as the page's own host.
        if (urlSb == null) {
            return false;
        }
        String baseHost = Uri.parse(urlSb.toString()).getHost();
        // Scheme and host are compared ignoring case. An http link to the same host fails the
        // check and is sent out of the app.
        return "https".equalsIgnoreCase(uri.getScheme())
            && baseHost != null
            && baseHost.equalsIgnoreCase(uri.getHost());
    }

    @Override
    protected void getData() {
        // Relies on initViews having run first, since urlSb is built there.
        LogUtils.d(urlSb.toString());
        mWebView.loadUrl(urlSb.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 10002 with RESULT_OK carries the chosen address. Results without an address are
        // ignored.
        if (requestCode == 10002 && resultCode == RESULT_OK) {
            if (data != null && data.getParcelableExtra("address") != null) {
                String jsonStr = getH5JsonData((AddressBean) data.getParcelableExtra("address"));
                LogUtils.d(jsonStr);
                // Calls the page's setAddress function with the JSON string.
                WebViewHelper.INSTANCE.webViewJavascript(mWebView,"setAddress",jsonStr);
            }
        }
    }

    private String getH5JsonData(AddressBean bean) {
        H5AddressBean h5AddressBean = new H5AddressBean();
        h5AddressBean.setProvince_id(String.valueOf(bean.getReceiving_address_province_id()));
        h5AddressBean.setCity_id(String.valueOf(bean.getReceiving_address_city_id()));
        h5AddressBean.setName(bean.getReceiving_name());
        h5AddressBean.setPhone(bean.getReceiving_phone());
        // Joins province, city, county and details with commas, for example "A,B,C,Street 1".
        h5AddressBean.setAddress(bean.getProvince_name() + ","
            + bean.getCity_name() + ","
            + bean.getCounty_name() + ","
            + bean.getReceiving_address_details());
        h5AddressBean.setType(String.valueOf(bean.getAddress_type()));
        return GsonUtil.getInstance().toJson(h5AddressBean);
    }

    public class CardAndroidJs extends PlatH5AndroidJs {

        public CardAndroidJs(Context context, WebView webView) {
            super(context, webView);
        }

        /**
         * 选择地址
         */
        @JavascriptInterface
        public void selectAddress(String data) {
            LogUtils.d("选择地址去： " + data);
            // The page sends a number as text, and one is subtracted before it is passed on, so
            // "2" becomes 1.
            AddressActivity.lunch(PrepayOrderPayH5Activity.this, true, Integer.valueOf(data) - 1);
        }

        /**
         * 提交订单
         */
        @JavascriptInterface
        public void submitOrder(String data) {
            LogUtils.d(data);
            PayCashierActivity.Companion.lunchPayId(PrepayOrderPayH5Activity.this, data);
            // Closes this page once the cashier is opened, so going back does not return to the
            // confirmation form.
            finish();
        }
    }
}
