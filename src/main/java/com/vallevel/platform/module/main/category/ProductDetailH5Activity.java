/*
 * Shows a product's detail web page in a WebView and connects that page to native screens.
 * initViews turns the item number from the launching intent into the page URL, and getData loads
 * that URL, so it relies on initViews having run. The page calls the AndroidJs bridge to open the
 * cart, login, another product, the address picker or the pay cashier, and to switch the toolbar
 * into the order-confirmation state. Web back navigation switches the toolbar back. A chosen
 * address is sent to the page as JSON, and a successful result for the other request code opens
 * the order list.
 */
package com.vallevel.platform.module.main.category;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.apkfuns.logutils.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.vallevel.platform.R;
import com.vallevel.platform.bean.main.my.AddressBean;
import com.vallevel.platform.bean.main.my.H5AddressBean;
import com.vallevel.platform.module.base.BaseH5Activity;
import com.vallevel.platform.module.main.my.order.OrderActivity;
import com.vallevel.platform.module.main.my.setting.AddressActivity;
import com.vallevel.platform.module.pay.PayCashierActivity;
import com.vallevel.platform.utils.CommonUtil;
import com.vallevel.platform.utils.IntentUtil;
import com.vallevel.platform.utils.ParamsUtil;
import com.vallevel.platform.utils.PlatH5AndroidJs;
import com.vallevel.platform.utils.StatusBarUtil;
import com.vallevel.platform.utils.gson.GsonUtil;
import com.vallevel.platform.widgets.WebViewHelper;

/**
 * 商品详情
 */
public class ProductDetailH5Activity extends BaseH5Activity {

    /**
     * Intent extra key for the item number: both lunch overloads write it and initViews reads it.
     */
    public static final String PRODUCT_ITEM_NUMBER = "product_item_number";

    private String item_number;
    private String itemH5Url = "";
    /**
     * True in the product-detail state and false after pushSettlement; only showTitleMenu changes
     * it.
     */
    private boolean isShowMenu = true;
    /**
     * 跳转到商品详情
     * @param item_number 商品项目编号
     */
    public static void lunch(Activity activity, String item_number) {
        Intent intent = new Intent(activity, ProductDetailH5Activity.class);
        intent.putExtra(PRODUCT_ITEM_NUMBER, item_number);
        activity.startActivity(intent);
    }

    public static void lunch(Context context, String item_number) {
        Intent intent = new Intent(context, ProductDetailH5Activity.class);
        intent.putExtra(PRODUCT_ITEM_NUMBER, item_number);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        // A missing or empty extra becomes "", so item_number is never null.
        item_number =  StringUtils.isEmpty(getIntent().getStringExtra(PRODUCT_ITEM_NUMBER)) ? "" : getIntent().getStringExtra(PRODUCT_ITEM_NUMBER);
        initToolBar(toolbar, true, "商品详情");
        initWebSetting();
        itemH5Url = getItemDetailUrl(item_number);
        LogUtils.d(itemH5Url);
        // The toolbar arrow first steps back through web history and restores the detail title.
        // Only when no history is left does it report RESULT_OK and close.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                    showTitleMenu(true);
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
        StatusBarUtil.setPaddingSmart(this,findViewById(R.id.top_view));
        StatusBarUtil.darkMode(this);
    }

    @Override
    protected void getData() {
        if(mWebView != null) {
            mWebView.loadUrl(itemH5Url);
        }
    }

    private String getItemDetailUrl(String item_number){
        // The item number is put into the path without URL encoding, and the result is passed
        // through ParamsUtil.getH5ParamsUrl.
        String itemUrl = "https://m.shop.example/item/"+item_number+".html";
        return ParamsUtil.getH5ParamsUrl(itemUrl);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_product_detail_h5;
    }

    private void initWebSetting() {
        if (mWebView != null) {
            WebViewHelper.initWebViewSetting(mWebView);
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Runs on every page start, including link navigations inside the WebView.
                    showProgress();
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    hideProgress();
                }

                // Only pages on the detail page's host load here, where the native bridge is
                // exposed; other links open outside.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    return WebViewHelper.openOutside(view.getContext(), itemH5Url, request.getUrl());
                }
            });
            mWebView.setWebChromeClient(new OpenFileChromeClient());
            // Page scripts see the bridge as the global object AndroidAPI, so each
            // @JavascriptInterface method is called as AndroidAPI.name(...).
            mWebView.addJavascriptInterface(new AndroidJs(this, mWebView), "AndroidAPI");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is intercepted only while web history exists. Otherwise super handles it, and
            // unlike the toolbar arrow no RESULT_OK is set.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                showTitleMenu(true);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Bridge methods are called on a WebView background thread, not the main thread.
     */
    public class AndroidJs extends PlatH5AndroidJs {

        public AndroidJs(Context mContext, WebView webView) {
            super(mContext, webView);
        }

        @JavascriptInterface
        public void testObjCallback() {
            LogUtils.d("hello world");
        }

        @JavascriptInterface
        public void pushSettlement() {
            // showTitleMenu changes the toolbar and menu, so it is posted to the UI thread.
            runOnUiThread(() -> showTitleMenu(false));
        }

        @JavascriptInterface
        public void selectAddress(String pos) {
            LogUtils.d("选择地址去");
            // pos is 1-based, so "3" becomes index 2. A non-numeric pos makes Integer.valueOf
            // throw NumberFormatException.
            AddressActivity.lunch(ProductDetailH5Activity.this, true, Integer.valueOf(pos) - 1);
        }

        @JavascriptInterface
        public void shoppingCart() {
            LogUtils.d("shoppingCart");
            // The cart opens only for a logged-in user; otherwise the login screen is shown.
            if (CommonUtil.getInstance().isLogin()) {
                CartH5Activity.lunch(ProductDetailH5Activity.this);
            } else {
                IntentUtil.lunchLogin(ProductDetailH5Activity.this, null);
            }
        }

        @Override
        @JavascriptInterface
        public void productDetail(String item_number) {
            IntentUtil.lunchProductDetail(ProductDetailH5Activity.this, item_number);
        }

        @JavascriptInterface
        public void submitOrder(String payId){
            LogUtils.d(payId);
            PayCashierActivity.Companion.lunchPayId(ProductDetailH5Activity.this,payId);
        }

    }


    private void showTitleMenu(boolean isShowMenu) {
        this.isShowMenu = isShowMenu;
        // The flag is stored before invalidateOptionsMenu so the menu rebuild reads the new value.
        // The title reads product details when the menu is shown and confirm order when it is not.
        invalidateOptionsMenu();
        if (this.isShowMenu) {
            setToolbarTitle("商品详情");
        } else {
            setToolbarTitle("确认订单");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10010 with RESULT_OK opens the order list and closes this screen.
        if (requestCode == 10010 && resultCode == RESULT_OK) {
            OrderActivity.lunch(this);
            finish();
        } else if (requestCode == 10002 && resultCode == RESULT_OK && data != null) {
            // Without an address extra, nothing is sent to the page.
            if (data.getParcelableExtra("address") == null) {
                return;
            }
            AddressBean addressBean = data.getParcelableExtra("address");
            String json = getH5JsonData(addressBean);
            LogUtils.d(json);
            // The JSON from getH5JsonData becomes the argument of the page's setAddress function.
            WebViewHelper.INSTANCE.webViewJavascript(mWebView, "setAddress", json);
        }
    }

    private String getH5JsonData(AddressBean addressBean) {
        H5AddressBean bean = new H5AddressBean();
        // Numeric ids and the type go through String.valueOf, so the JSON carries them as strings.
        bean.setProvince_id(String.valueOf(addressBean.getReceiving_address_province_id()));
        bean.setCity_id(String.valueOf(addressBean.getReceiving_address_city_id()));
        bean.setName(addressBean.getReceiving_name());
        bean.setPhone(addressBean.getReceiving_phone());
        // Province, city, county and details are joined with commas, so "A", "B", "C" and "Room 1"
        // give "A,B,C,Room 1". A null part shows up as "null".
        bean.setAddress(addressBean.getProvince_name() + "," + addressBean.getCity_name() + "," + addressBean.getCounty_name() + "," + addressBean.getReceiving_address_details());
        bean.setType(String.valueOf(addressBean.getAddress_type()));
        return GsonUtil.getInstance().toJson(bean);
    }
}
