/*
 * Opens a web page in an in-app Android WebView on a screen with a toolbar, and switches between
 * the page and an error view. Callers start it through lunch with a url and an optional title,
 * both carried as Intent extras. initViews reads them, sets up the WebViewClient and chrome
 * client, loads the url and registers a JavaScript bridge named AndroidAPI. The isError flag is
 * shared by the client callbacks: either error callback sets it, onPageFinished reads it to pick
 * the error or content view, and both page start and finish clear it. The toolbar title comes from
 * the extra, else from the page title, and the page can replace it through the bridge.
 */
package com.vallevel.platform.module.main.h5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.apkfuns.logutils.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.platform.R;
import com.vallevel.platform.module.base.BaseH5Activity;
import com.vallevel.platform.utils.PlatH5AndroidJs;
import com.vallevel.platform.utils.StatusBarUtil;
import com.vallevel.platform.widgets.WebViewHelper;

public class CustomH5Activity extends BaseH5Activity {
    @BindView(R.id.wv)
    WebView mWebView;
    @BindView(R.id.wb_progressbar)
    ProgressBar progressBar;
    private String mTitle;
    private boolean isError = false;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK only when the context is not an Activity, because starting an
     * activity from, for example, an application context needs a new task.
     */
    static public void lunch(Context context, String url) {
        Intent intent = new Intent(context, CustomH5Activity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Unlike the two-argument form, this always adds FLAG_ACTIVITY_NEW_TASK, whatever the context.
     */
    public static void lunch(Context context, String url, String title) {
        Intent intent = new Intent(context, CustomH5Activity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * Left empty because the page is loaded in initViews.
     */
    @Override
    protected void getData() {

    }

    @Override
    protected void initViews() {

        // A null or empty title still gives a toolbar, with an empty title that onPageFinished may
        // fill in later.
        mTitle = getIntent().getStringExtra("title");
        progressBar.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(mTitle)) {
            initToolBar(toolbar, true, mTitle);
        } else {
            initToolBar(toolbar, true, "");
        }
        mWebView.setWebViewClient(new WebViewClient() {
            // Both overrides load the target in this same WebView and return true, so links stay
            // on this screen instead of opening another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                LogUtils.d(request);
                view.loadUrl(request.getUrl().toString());
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //使用WebView加载显示url
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // isError was set by an onReceivedError callback during this load, so a failed
                // host lookup, for example, ends here in the error view with a retry button.
                if (isError) {
                    showWebViewError();
                } else {
                    showContent();
                }
                // Only a blank toolbar title is replaced by the document title, so a title passed
                // in the Intent is kept.
                if (titleTv != null && StringUtils.isTrimEmpty(titleTv.getText().toString())) {
                    setToolbarTitle(view.getTitle());

                }

                // Cleared so the next load starts without the old error.
                isError = false;

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each new navigation, including a retry reload, hides any error view left from
                // the previous load.
                showContent();
                isError = false;
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                isError = true;
                LogUtils.d("onReceivedError");
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                LogUtils.e(error);
                isError = true;

            }

        });
        mWebView.setWebChromeClient(new MyOpenFileChromeClient());
        WebViewHelper.initWebViewSetting(mWebView);
        mWebView.loadUrl(getIntent().getStringExtra("url"));
        // The bridge object is exposed to page scripts under the name AndroidAPI.
        mWebView.addJavascriptInterface(new CustomAndroidJs(this, mWebView), "AndroidAPI");
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.top_view));
    }


    /**
     * Shows the error view and binds its retry button to reload the current page, which runs
     * onPageStarted and onPageFinished again.
     */
    private void showWebViewError() {
        showError(getString(R.string.no_link_message));
        if (multipleStatusView != null) {
            multipleStatusView.findViewById(R.id.error_retry_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mWebView.reload();
                }
            });
        }

    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_custom_h5;
    }

    /**
     * This screen uses no presenter.
     */
    @Override
    protected IBasePresenter createPresenter() {
        return null;
    }


    public class CustomAndroidJs extends PlatH5AndroidJs {

        private CustomAndroidJs(Context mContext, View rootView) {
            super(mContext, rootView);
        }

        @JavascriptInterface
        public void setTitle(String mTitle) {
            // Empty titles are ignored. Other titles are set through runOnUiThread, because bridge
            // methods are not called on the UI thread.
            if (!StringUtils.isEmpty(mTitle)) {
                runOnUiThread(() -> setToolbarTitle(mTitle));
            }
        }
    }


    private class MyOpenFileChromeClient extends OpenFileChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            LogUtils.d(title);
        }
    }

}
