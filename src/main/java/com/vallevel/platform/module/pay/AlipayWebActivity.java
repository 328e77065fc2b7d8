/*
 * Hosts an Alipay H5 checkout page in a WebView, opened from a fragment for a result, with the
 * page URL passed as the "from" extra. Each http navigation is offered to the Alipay PayTask
 * interceptor. URLs the interceptor claims are paid through the SDK, and the rest load in the
 * WebView. When the SDK reports a result, the result is posted on the default EventBus and the
 * activity finishes.
 */
package com.vallevel.platform.module.pay;

import android.content.Intent;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.apkfuns.logutils.LogUtils;
import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.platform.R;
import com.vallevel.platform.module.base.BaseH5Activity;
import com.vallevel.platform.widgets.WebViewHelper;

import org.greenrobot.eventbus.EventBus;

public class AlipayWebActivity extends BaseH5Activity {
    @BindView(R.id.wv)
    public WebView mWebView;
    /**
     * Starts the activity with request code 0, so its return reaches the fragment; the url is
     * stored under the "from" key that initViews reads back.
     */
    public static void lunch(Fragment fragment, String url) {
        Intent intent = new Intent(fragment.getContext(), AlipayWebActivity.class);
        intent.putExtra("from", url);
        fragment.startActivityForResult(intent,0);
    }
    /**
     * The page URL read from the launching intent; it is null if the extra was missing.
     */
    private String webFrom;

    @Override
    protected IBasePresenter createPresenter() {
        // No presenter is used; the page works with the Alipay SDK directly and posts its own
        // result.
        return null;
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void initViews() {
        webFrom = getIntent().getStringExtra("from");
        initToolBar(toolbar, true, "支付宝支付");

        WebViewHelper.initWebViewSetting(mWebView);
        mWebView.setWebViewClient(new MyWebViewClient());
        // A failure to load is only printed, and the activity stays open.
        try {
            mWebView.loadUrl(webFrom);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_base_h5;
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
        // Back goes through the WebView's history first and closes the activity only when there is
        // nothing left to go back to.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Routes navigations through the Alipay interceptor. Both shouldOverrideUrlLoading overloads
     * apply the same rule: the request-based one is used on newer Android versions and the string
     * one on older ones.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtils.i(url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            // Non-http URLs are dropped: returning true cancels the navigation, and nothing else
            // opens them.
            if (!url.startsWith("http") && !url.startsWith("https")) {
                return true;
            }
            PayTask task = new PayTask(AlipayWebActivity.this);
            // A new PayTask is made for each navigation. When payInterceptorWithUrl claims the
            // URL, the H5PayCallback later receives the payment result.
            boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                @Override
                public void onPayResult(final H5PayResultModel result) {
                    // 支付结果返回
                    result.getReturnUrl();
                    LogUtils.d(result);
                    onAlipayResult(result);
                }
            });

            // 判断是否成功拦截
            if (!isIntercepted) {
                // A URL the SDK declines is loaded here by hand; returning true in either case
                // stops the WebView from also loading it itself.
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!url.startsWith("http") && !url.startsWith("https")) {
                return true;
            }
            PayTask task = new PayTask(AlipayWebActivity.this);
            boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                @Override
                public void onPayResult(final H5PayResultModel result) {
                    // 支付结果返回
                    onAlipayResult(result);
                    LogUtils.d(result);
                }
            });

            // 判断是否成功拦截
            if (!isIntercepted) {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }
    }

    /**
     * Posts the raw H5PayResultModel on the default EventBus, so subscribers for that type receive
     * it, then closes this screen; both SDK callbacks reach here.
     */
    private void onAlipayResult(H5PayResultModel result) {
        //跳转支付结果
        EventBus.getDefault().post(result);
        finish();
    }
}
