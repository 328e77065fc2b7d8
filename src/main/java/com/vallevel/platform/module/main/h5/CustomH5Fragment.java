/*
 * Shows a web page in the smtt SDK WebView inside a pull-to-refresh layout, with a progress bar
 * driven by load progress. newInstance stores the url in the arguments, onCreate reads it, and
 * getData loads it with the parameters added by ParamsUtil; a pull refresh loads it again and
 * posts a MenuRefreshEvent. The page can report rectangles through the AndroidAPI bridge. These
 * are kept in mPagerDescList, and the touch handler stops parent views from intercepting touches
 * that start inside one. Becoming visible or hidden logs page start and page end under the same
 * page token.
 */
package com.vallevel.platform.module.main.h5;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.platform.R;
import com.vallevel.platform.bean.main.PagerDesc;
import com.vallevel.platform.module.base.BaseFragment;
import com.vallevel.platform.utils.ParamsUtil;
import com.vallevel.platform.utils.PlatH5AndroidJs;
import com.vallevel.platform.utils.StatusBarUtil;
import com.vallevel.platform.utils.applog.TkLogAgent;
import com.vallevel.platform.utils.gson.GsonUtil;
import com.vallevel.platform.utils.rx.RxBus;
import com.vallevel.platform.utils.rx.event.MenuRefreshEvent;
import com.vallevel.platform.widgets.WebViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomH5Fragment extends BaseFragment {


    @BindView(R.id.wv)
    WebView mWebView;
    @BindView(R.id.wb_progressbar)
    ProgressBar progressBar;
    @BindView(com.totopi.platform.R.id.smartRefresh)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * The bridge call replaces this list as a whole and the touch handler reads it, so volatile
     * makes the new list visible to the UI thread without locking.
     */
    private volatile List<PagerDesc> mPagerDescList;

    private String url;
    private WebChromeClient myWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(com.tencent.smtt.sdk.WebView webView, int i) {
            super.onProgressChanged(webView, i);
            // At 100 the refresh animation ends at once and the bar is hidden; any lower value
            // shows the bar at that percentage.
            if (i == 100) {
                smartRefreshLayout.finishRefresh(0);
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(i);
            }
        }
    };


    public static CustomH5Fragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        CustomH5Fragment fragment = new CustomH5Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments set by newInstance; if the url key is missing, a default address is
        // used.
        url = getArguments().getString("url", "https://m.shop.example");
    }

    @Override
    protected void getData() {
        mWebView.loadUrl(ParamsUtil.getH5ParamsUrl(url));
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        TkLogAgent.onPageStart(getPage_token(), "common_page", null);


    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        Map<String, Object> params = new HashMap<>();
        params.put("page_name", "自定义页面");
        TkLogAgent.onPageEnd(getPage_token(), "common_page", params);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_custom_h5;
    }

    @Override
    protected IBasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initViews() {
        // Must be set before the first touch, because the touch handler reads its size.
        mPagerDescList = new ArrayList<>();
        WebViewHelper.initX5WebViewSetting(mWebView);
        mWebView.addJavascriptInterface(new CustomPlatJs(requireActivity(), mWebView), "AndroidAPI");
        mWebView.setWebChromeClient(myWebChromeClient);
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Loads the url again and lets other views refresh their menus through the bus.
                getData();
                RxBus.getIntanceBus().post(new MenuRefreshEvent());
                smartRefreshLayout.finishRefresh();
            }
        });

        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Offset in pixels from the screen top to where page coordinates start: the status
                // bar height plus 80 dp.
                int status = StatusBarUtil.getStatusBarHeight(_mActivity) + ConvertUtils.dp2px(80);
                float y = event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Asks the page for its regions; the loop below reads whatever list
                        // initAppTouchDisablePosition last stored.
                        getHtmlDisablePosition();
                        try {
                            if (mPagerDescList.size() > 0) {
                                for (PagerDesc pagerDesc : mPagerDescList) {
                                    int top_statis = pagerDesc.top;
                                    // This works out to pagerDesc.bottom. With density 2, top 100
                                    // and bottom 300 become 200 and 600 px. With a status offset
                                    // of 210 px the band is 410 to 810, so a touch at raw y 500
                                    // lies inside it: parents may not intercept and the loop
                                    // stops.
                                    int bottom_statis = pagerDesc.bottom - pagerDesc.top + top_statis;
                                    int top = (int) (top_statis * getResources().getDisplayMetrics().density);
                                    int bottom = (int) (bottom_statis * getResources().getDisplayMetrics().density);
                                    if (y > top + status && y < bottom + status) {
                                        mWebView.requestDisallowInterceptTouchEvent(true);
                                        return false;
                                    } else {
                                        // Outside a region, parents may intercept again, but a
                                        // later region in the list can still match.
                                        mWebView.requestDisallowInterceptTouchEvent(false);
                                    }

                                }
                            }
                        } catch (Exception e) {

                        }
                        break;
                }
                // Returning false lets the WebView handle the touch itself in every case.
                return false;
            }
        });


    }

    /**
     * 获取页面禁止触摸信息
     */
    private void getHtmlDisablePosition() {
        WebViewHelper.INSTANCE.webViewJavascript(mWebView, "getWebViewDisablePosition", "");
    }

    private class CustomPlatJs extends PlatH5AndroidJs {
        public CustomPlatJs(Context mContext, View rootView) {
            super(mContext, rootView);
        }

        @JavascriptInterface
        public void initAppTouchDisablePosition(String desc) {
            try {
                // Page rectangles arrive as JSON with x, y, width and height. Each value is
                // truncated to int, so 12.9 becomes 12, and they are passed as y, x, x + width, y
                // + height.
                List<PagerDesc> pagerDescList = GsonUtil.getInstance().jsonToListParsing(desc, PagerDesc.class);
                List<PagerDesc> descList = new ArrayList<>();
                for (PagerDesc p : pagerDescList) {
                    int x = Double.valueOf(p.getX()).intValue();
                    int y = Double.valueOf(p.getY()).intValue();
                    int width = Double.valueOf(p.getWidth()).intValue();
                    int height = Double.valueOf(p.getHeight()).intValue();
                    PagerDesc pagerDesc = new PagerDesc(y, x, x + width, y + height);
                    descList.add(pagerDesc);
                }
                // Assigned only after the whole list parses; on any exception the previous list
                // stays in place.
                mPagerDescList = descList;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
