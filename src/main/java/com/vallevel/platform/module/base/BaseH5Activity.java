/*
 * Base for screens that host a WebView bound to R.id.wv and have no presenter. It passes the
 * activity's resume, pause and destroy on to the WebView. File-input requests from web pages go
 * through a TkH5FileSelector: the two chrome client classes turn the WebView's file chooser
 * callbacks into openFileInput calls. onActivityResult then hands every activity result to that
 * same selector.
 */
package com.vallevel.platform.module.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import butterknife.BindView;

import com.tencent.smtt.sdk.WebChromeClient;
import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.platform.R;
import com.vallevel.platform.module.main.h5.TkH5FileSelector;

/**
 * desc   : H5页面Activity基类
 */
public abstract class BaseH5Activity<P extends IBasePresenter> extends BaseActivity<P> {
    private TkH5FileSelector mTkH5FileSelector;

    @BindView(R.id.wv)
    protected WebView mWebView;


    /**
     * Returning null leaves mPresenter unset; the base class checks for null before using it.
     */
    @Override
    protected P createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The selector is assigned only after super.onCreate has already run initViews and
        // getData, so code in those must not reach openFileInput synchronously.
        super.onCreate(savedInstanceState);
        mTkH5FileSelector = TkH5FileSelector.Companion.create(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (mWebView != null) {
            // The WebView is paused before the base pause runs.
            mWebView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Child views are removed before destroy; any error from destroy is swallowed so the
            // base onDestroy still runs, and the field is then cleared.
            mWebView.removeAllViews();
            try {
                mWebView.destroy();
            } catch (Throwable ignored) {
            }
            mWebView = null;
        }
        super.onDestroy();
    }


    /**
     * uploadFile receives a single Uri and uploadFiles an array; each caller here passes exactly
     * one of them non-null, and file asks for multiple selection.
     */
    protected void openFileInput(final ValueCallback<Uri> uploadFile, final ValueCallback<Uri[]> uploadFiles, boolean file) {
        mTkH5FileSelector.openFileInput(uploadFile, uploadFiles, file);
    }

    public class X5OpenFileChromeClient extends WebChromeClient {
        /**
         * The legacy overloads funnel into the three-argument form, which asks for a single file
         * and ignores acceptType and capture.
         */
        public void openFileChooser(ValueCallback<Uri> uploadFile) {
            openFileChooser(uploadFile, null);
        }

        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
            openFileChooser(uploadFile, acceptType, null);
        }

        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
            openFileInput(uploadFile, null, false);
        }

        public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, android.webkit.WebChromeClient.FileChooserParams fileChooserParams) {
            if (Build.VERSION.SDK_INT >= 21) {
                // Multiple selection is requested only for MODE_OPEN_MULTIPLE; returning true
                // tells the WebView the request is taken, while below API 21 it is declined.
                boolean selectionMode = fileChooserParams.getMode() == android.webkit.WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE;
                openFileInput(null, filePathCallback, selectionMode);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * <br> ClassName:   OpenFileChromeClient
     * <br> Description: 选择文件
     */
    public class OpenFileChromeClient extends android.webkit.WebChromeClient {
        private void openFileChooser(ValueCallback<android.net.Uri> uploadFile) {
            openFileChooser(uploadFile, null);
        }

        private void openFileChooser(ValueCallback<android.net.Uri> uploadFile, String acceptType) {
            openFileChooser_2(uploadFile, acceptType, null);
        }

        private void openFileChooser_2(ValueCallback<android.net.Uri> uploadFile, String acceptType, String capture) {
            openFileInput(uploadFile, null, false);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, final ValueCallback<android.net.Uri[]> filePathCallback, android.webkit.WebChromeClient.FileChooserParams fileChooserParams) {
            // Same mapping as the other client: multi-select only for MODE_OPEN_MULTIPLE, true to
            // take the request, false below API 21.
            if (Build.VERSION.SDK_INT >= 21) {
                boolean selectionMode = fileChooserParams.getMode() == android.webkit.WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE;
                openFileInput(null, filePathCallback, selectionMode);
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result is passed on unfiltered; matching the request code is left to the selector.
        mTkH5FileSelector.obtainMultipleResult(requestCode, resultCode, intent);
    }

}
