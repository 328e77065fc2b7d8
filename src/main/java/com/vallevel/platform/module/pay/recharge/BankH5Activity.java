/*
 * Shows an HTML payment form, passed in as a string, inside the base activity's WebView and hands
 * the order number back to the calling fragment when the user leaves. A caller starts it with
 * lunch, which uses startActivityForResult with RequestCode. The screen can end in four ways: the
 * close button, toolbar navigation with no WebView history left, the back key with no history
 * left, or navigation to a URL containing "vallevel" or "tk61". Each of these puts the same extra
 * in the result and uses RESULT_OK, so the result code alone does not show whether the payment
 * went through.
 */
package com.vallevel.platform.module.pay.recharge;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
import com.blankj.utilcode.util.AppUtils;
import com.vallevel.platform.R;
import com.vallevel.platform.module.base.BaseH5Activity;
import com.vallevel.platform.utils.StatusBarUtil;
import com.vallevel.platform.widgets.WebViewHelper;

public class BankH5Activity extends BaseH5Activity {

    /**
     * Request code the caller's onActivityResult should compare against.
     */
    public static final Integer RequestCode = 20001;
    /**
     * Extra keys are prefixed with the app's package name; the order number key is used both in
     * the launch intent and in the result intent.
     */
    public static final String BANK_PAY_HTML_CODE = AppUtils.getAppPackageName() + ".bank_pay_html_code";
    public static final String BANK_PAY_ORDER_NUMBER = AppUtils.getAppPackageName() + ".bank_pay_order_number";
    private String order_number;
    private String bankHtmlStr;

    /**
     * Takes a Fragment so the result goes to that fragment's onActivityResult.
     */
    public static void lunch(Fragment context, String htmlCode, String orderNumber) {
        Intent intent = new Intent(context.getContext(), BankH5Activity.class);
        intent.putExtra(BANK_PAY_HTML_CODE, htmlCode);
        intent.putExtra(BANK_PAY_ORDER_NUMBER, orderNumber);
        context.startActivityForResult(intent, RequestCode);
    }


    /**
     * Wired to the close icon by BankH5Activity_ViewBinding.
     */
    @OnClick(R.id.icv_bank_close)
    void closeView() {
        Intent data = new Intent();
        // order_number is read in initViews; if the launch intent had no order number, the result
        // carries null.
        data.putExtra(BANK_PAY_ORDER_NUMBER, order_number);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void initViews() {
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.top_view));
        initToolBar(toolbar, true, "银联支付");
        // The navigation arrow first steps back through WebView history and only finishes the
        // screen once there is nothing to go back to.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    Intent data = new Intent();
                    data.putExtra(BANK_PAY_ORDER_NUMBER, order_number);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
        // Read before the WebViewClient is installed, because its callbacks put this value in the
        // result.
        order_number = getIntent().getStringExtra(BANK_PAY_ORDER_NUMBER);
        if (null != mWebView) {
            WebViewHelper.initWebViewSetting(mWebView);
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    LogUtils.d(request.getUrl().toString());
                    // A plain substring test on the full URL: a match ends the screen with the
                    // order number; any other URL is loaded in this WebView and true is returned,
                    // so navigation stays inside the app.
                    if (request.getUrl().toString().contains("vallevel") || request.getUrl().toString().contains("tk61")) {
                        Intent data = new Intent();
                        data.putExtra(BANK_PAY_ORDER_NUMBER, order_number);
                        setResult(RESULT_OK, data);
                        finish();
                    } else {
                        view.loadUrl(request.getUrl().toString());
                        return true;
                    }
                    return false;
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    LogUtils.d(url);
                    if (url.contains("vallevel") || url.contains("tk61")) {
                        Intent data = new Intent();
                        data.putExtra(BANK_PAY_ORDER_NUMBER, order_number);
                        setResult(RESULT_OK, data);
                        finish();
                    } else {
                        view.loadUrl(url);
                        return true;
                    }
                    return false;
                }
            });
            bankHtmlStr = getIntent().getStringExtra(BANK_PAY_HTML_CODE);
            // With a null base URL, the page's origin is about:blank, so relative links in the
            // HTML have no site to resolve against.
            mWebView.loadDataWithBaseURL(null, bankHtmlStr, "text/html", "utf-8", null);
        }
    }

    @Override
    protected void getData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key behaves like the toolbar arrow and returns true in both branches, so the
        // event never reaches the default handling that would finish the activity without a
        // result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                Intent data = new Intent();
                data.putExtra(BANK_PAY_ORDER_NUMBER, order_number);
                setResult(RESULT_OK, data);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_bank_h5;
    }
}
