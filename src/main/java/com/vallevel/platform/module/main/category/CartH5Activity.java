/*
 * Shows the shopping cart web page in a WebView. The toolbar toggles call WebAPI functions in the
 * page, and a JavaScript bridge named "AndroidAPI" lets the page hide the menu, choose an address
 * or submit an order. Back navigation first steps through WebView history, then finishes with
 * RESULT_OK. Activity results carry a chosen address back into the page's setAddress function as
 * JSON, or open order details after an order completes.
 */
package com.vallevel.platform.module.main.category;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.apkfuns.logutils.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.vallevel.platform.R;
import com.vallevel.platform.bean.main.my.AddressBean;
import com.vallevel.platform.bean.main.my.H5AddressBean;
import com.vallevel.platform.module.base.BaseH5Activity;
import com.vallevel.platform.module.main.my.order.OrderDetailActivity;
import com.vallevel.platform.module.main.my.setting.AddressActivity;
import com.vallevel.platform.module.pay.PayCashierActivity;
import com.vallevel.platform.utils.ParamsUtil;
import com.vallevel.platform.utils.PlatH5AndroidJs;
import com.vallevel.platform.utils.gson.GsonUtil;
import com.vallevel.platform.widgets.WebViewHelper;

public class CartH5Activity extends BaseH5Activity implements Toolbar.OnMenuItemClickListener {
    /**
     * When false, onPrepareOptionsMenu hides all four toolbar items, regardless of the other two
     * flags.
     */
    private boolean isShowMenu = true;
    /**
     * True shows the "fold" item and false shows "spread"; each click flips it.
     */
    private boolean isFold = true;
    /**
     * True shows "startEdit" and false shows "overEdit", toggled the same way as isFold.
     */
    private boolean isEdit = true;

    /**
     * The path appended to the mall host to form the cart page address.
     */
    private String carUrl = "/cart";

    /**
     * Empty until initViews builds it; the WebViewClient compares each navigation against it.
     */
    private String cartUrl = "";


    /**
     * 进入界面
     *
     * @param activity activity
     */
    public static void lunch(Activity activity) {
        Intent intent = new Intent(activity, CartH5Activity.class);
        // Starts the cart with request code 1000, so the caller receives the RESULT_OK this
        // activity sets when it closes.
        activity.startActivityForResult(intent, 1000);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void initViews() {
        initToolBar(toolbar, true, "采购单");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no WebView the button does nothing, so the activity is not finished from
                // here.
                if (mWebView != null) {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                        // Going back restores the menu, because pushSettlement may have hidden it
                        // on a deeper page.
                        showTitleMenu(true);
                    } else {
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            }
        });
        toolbar.setOnMenuItemClickListener(this);
        // The client and bridge are attached before loadUrl, so the first page load already uses
        // them.
        initWebSetting();
        cartUrl = ParamsUtil.getH5ParamsUrl("https://m.mall.example" + carUrl);
        if (mWebView != null) {
            mWebView.loadUrl(cartUrl);
        }
    }

    private void initWebSetting() {
        if (mWebView != null) {
            WebViewHelper.initWebViewSetting(mWebView);
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // The page title replaces "采购单" only when non-empty; otherwise the toolbar
                    // keeps its current title.
                    if (!StringUtils.isEmpty(view.getTitle())) {
                        setToolbarTitle(view.getTitle());
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    LogUtils.d(request);
                    // Only pages on the cart's own host load inside this WebView; others open outside.
                    return WebViewHelper.openOutside(view.getContext(), cartUrl, request.getUrl());
                }
            });
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                    LogUtils.d(url);
                    LogUtils.d(message);
                    LogUtils.d(result);

                    // Alerts are only logged; display is left to the default WebChromeClient
                    // handling.
                    return super.onJsAlert(view, url, message, result);
                }


            });
            // The page reaches the CardAndroidJs methods under the name "AndroidAPI".
            mWebView.addJavascriptInterface(new CardAndroidJs(this, mWebView), "AndroidAPI");
        }
    }


    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_cart_h5;
    }

    /**
     * Mirrors the toolbar navigation handler: history first, then finish with RESULT_OK.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                showTitleMenu(true);
            } else {
                setResult(RESULT_OK);
                finish();
            }
            // Returning true consumes the back key, so the default handler never closes the
            // activity directly.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showTitleMenu(boolean isShowMenu) {
        this.isShowMenu = isShowMenu;
        // Invalidating makes the system call onPrepareOptionsMenu again, which applies the new
        // flag.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cart_h5, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // For example, with isShowMenu true, isFold true and isEdit false, the "fold" and
        // "overEdit" items are visible and the other two are hidden.
        if (isShowMenu) {
            if (isFold) {
                menu.findItem(R.id.fold).setVisible(true);
                menu.findItem(R.id.spread).setVisible(false);
            } else {
                menu.findItem(R.id.fold).setVisible(false);
                menu.findItem(R.id.spread).setVisible(true);
            }
            if (isEdit) {
                menu.findItem(R.id.startEdit).setVisible(true);
                menu.findItem(R.id.overEdit).setVisible(false);
            } else {
                menu.findItem(R.id.overEdit).setVisible(true);
                menu.findItem(R.id.startEdit).setVisible(false);
            }
        } else {
            menu.findItem(R.id.fold).setVisible(false);
            menu.findItem(R.id.spread).setVisible(false);
            menu.findItem(R.id.overEdit).setVisible(false);
            menu.findItem(R.id.startEdit).setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        LogUtils.d("onMenuItemClick");
        if (mWebView != null) {
            // Each branch flips its flag and calls the matching page function. For example,
            // tapping "fold" sets isFold false, so "spread" appears once the menu is refreshed.
            if (item.getItemId() == R.id.fold) {
                isFold = false;
                LogUtils.d("fold");
                mWebView.loadUrl("javascript:WebAPI.fold()");
            } else if (item.getItemId() == R.id.spread) {
                isFold = true;
                LogUtils.d("spread");
                mWebView.loadUrl("javascript:WebAPI.spread()");
            } else if (item.getItemId() == R.id.startEdit) {
                isEdit = false;
                LogUtils.d("startEdit");
                mWebView.loadUrl("javascript:WebAPI.startEdit()");
            } else if (item.getItemId() == R.id.overEdit) {
                isEdit = true;
                LogUtils.d("overEdit");
                mWebView.loadUrl("javascript:WebAPI.overEdit()");
            }
        }
        // The menu is refreshed even without a WebView, so the items always reflect the current
        // flags.
        invalidateOptionsMenu();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result carrying a non-null "address" extra is forwarded to the page.
        if (requestCode == 10002 && resultCode == RESULT_OK) {
            if (data != null && data.getParcelableExtra("address") != null) {
                AddressBean selectBean = data.getParcelableExtra("address");
                String finalJsonData = getH5JsonData(selectBean);
                LogUtils.d("h5 js 加载数据");
                WebViewHelper.INSTANCE.webViewJavascript(mWebView, "setAddress", finalJsonData);
            }
        } else if (requestCode == 10010 && resultCode == RESULT_OK) {
            // After request 10010 succeeds, the order details open with the returned "order_id"
            // and the cart closes.
            OrderDetailActivity.lunch(CartH5Activity.this, data.getStringExtra("order_id"));
            finish();
        }
    }

    private String getH5JsonData(AddressBean address) {
        H5AddressBean h5AddressBean = new H5AddressBean();
        h5AddressBean.setProvince_id(String.valueOf(address.getReceiving_address_province_id()));
        h5AddressBean.setCity_id(String.valueOf(address.getReceiving_address_city_id()));
        h5AddressBean.setName(address.getReceiving_name());
        h5AddressBean.setPhone(address.getReceiving_phone());
        // The address is joined as province, city, county and details separated by commas; for
        // example: ProvA,CityB,CountyC,Street 1.
        h5AddressBean.setAddress(address.getProvince_name() + "," + address.getCity_name() + "," + address.getCounty_name() + "," + address.getReceiving_address_details());
        h5AddressBean.setType(String.valueOf(address.getAddress_type()));
        // Numeric ids and the address type are sent to the page as strings.
        return GsonUtil.getInstance().toJson(h5AddressBean);
    }


    public class CardAndroidJs extends PlatH5AndroidJs {

        public CardAndroidJs(Context context, WebView mWebView) {
            super(context, mWebView);
        }

        @JavascriptInterface
        public void pushSettlement() {
            // The page calls this when settlement starts, hiding all menu toggles until the
            // WebView goes back.
            showTitleMenu(false);
        }


        /***
         * 选择购物地址 去地址管理页
         * @param userAddressId  传回的H5选择地址里面的id
         */
        @JavascriptInterface
        public void selectAddress(String userAddressId) {
            LogUtils.d("选择地址去： " + userAddressId);
            // The page's id is decremented before it is handed over; for example, "3" becomes 2.
            AddressActivity.lunch(CartH5Activity.this, true, Integer.valueOf(userAddressId) - 1);
        }

        /***
         * 提交订单
         * @param orderId 订单id
         */
        @JavascriptInterface
        public void submitOrder(String orderId) {
            LogUtils.d(orderId);
            PayCashierActivity.Companion.lunchPayId(CartH5Activity.this, orderId);
            // The cart closes right after opening the cashier, so going back from the cashier does
            // not return here.
            CartH5Activity.this.finish();
        }
    }
}
