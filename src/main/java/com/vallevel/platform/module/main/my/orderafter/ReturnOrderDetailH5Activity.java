/*
 * Shows the detail web page of one exchange or return request and lets it hand off to the edit
 * screen. initViews reads the return number and installs a chrome client and the AndroidAPI
 * bridge. It also installs a WebViewClient that keeps on-host links in this WebView by loading
 * them itself. getData builds the address with the return number as its query and loads it. When
 * the page calls returnOrderEdit with a JSON string, the bridge extracts the number and type and
 * opens ReturnOrderEditH5Activity.
 */
package com.vallevel.platform.module.main.my.orderafter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.apkfuns.logutils.LogUtils;
import com.vallevel.platform.R;
import com.vallevel.platform.module.base.BaseH5Activity;
import com.vallevel.platform.utils.ParamsUtil;
import com.vallevel.platform.utils.PlatH5AndroidJs;
import com.vallevel.platform.widgets.WebViewHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ReturnOrderDetailH5Activity extends BaseH5Activity {

    /**
     * getData rewrites this field by appending the query, and the link handlers below compare
     * against whatever value it holds at that moment.
     */
    private String url = "https://m.shop.example" + ReturnOrderDetailApi;
    private String return_number = "";

    private static final String ReturnOrderDetailApi = "/user/Order/returnDetail";

    public static void lunch(final Context context, String return_number) {
        Intent intent = new Intent(context, ReturnOrderDetailH5Activity.class);
        intent.putExtra("return_number", return_number);
        ((Activity) context).startActivityForResult(intent, 0);
    }

    @Override
    protected void initViews() {
        initToolBar(toolbar, true, "调换货单详情");
        WebViewHelper.initWebViewSetting(mWebView);
        mWebView.setWebChromeClient(new OpenFileChromeClient());
        mWebView.addJavascriptInterface(new ReturnOrderDetailInterface(this, mWebView), "AndroidAPI");
        return_number = getIntent().getStringExtra("return_number");
        // Both overloads load a link on the page's own host into this same WebView and open others
        // outside. Newer platform versions call the WebResourceRequest overload; older ones call
        // the String overload.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                LogUtils.d(request);
                if (WebViewHelper.openOutside(view.getContext(), url, request.getUrl())) {
                    return true;
                }
                // Returning true after calling loadUrl stops the WebView from also starting the
                // same load, so the page loads once, through this call.
                view.loadUrl(request.getUrl().toString());
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The parameter named url hides the field, so the field is reached through
                // ReturnOrderDetailH5Activity.this.
                if (WebViewHelper.openOutside(view.getContext(), ReturnOrderDetailH5Activity.this.url, Uri.parse(url))) {
                    return true;
                }
                view.loadUrl(url);
                return true;
            }
        });

    }

    @Override
    protected void getData() {

        // Unlike the other screens, this one adds the query before ParamsUtil.getH5ParamsUrl runs,
        // so return number R7 passes .../returnDetail?return_number=R7 as its input.
        url = url + "?return_number=";
        url = url + return_number;
        mWebView.loadUrl(ParamsUtil.getH5ParamsUrl(url));
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_base_h5;
    }

    private class ReturnOrderDetailInterface extends PlatH5AndroidJs{
        private  ReturnOrderDetailInterface(Context context, WebView webView) {
            super(context, webView);
        }
        @JavascriptInterface
        public void returnOrderEdit(String returnStr) {
            try {
                // Absent keys and JSON null become empty strings, and getString turns other values
                // into text, so {"return_type":2} gives "2". Input that is not a JSON object
                // throws JSONException, which is only printed, and no screen opens.
                JSONObject jsonObject = new JSONObject(returnStr);
                String return_number="";
                String return_type="";
                if (!jsonObject.isNull("return_number")){
                    return_number = jsonObject.getString("return_number");
                }
                if (!jsonObject.isNull("return_type")){
                    return_type = jsonObject.getString("return_type");
                }
                ReturnOrderEditH5Activity.lunch(getContext(),return_number,return_type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
