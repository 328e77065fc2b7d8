/*
 * Shared base for screens that follow a presenter and view pattern. onCreate inflates the subclass
 * layout, registers the activity with AppManager, builds the loading dialog and presenter, binds
 * views, and wires the status view's retry button to getData. It then calls initViews and getData,
 * in that order. Resume and pause feed the analytics agents and keep a per-visit page token and
 * resume timestamp. The IBaseView callbacks turn presenter results into changes to the loading
 * dialog, the status view and toast messages, and each one checks first that the layout contains
 * the view it uses.
 */
package com.vallevel.platform.module.base;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.KeyboardUtils;
import com.classic.common.MultipleStatusView;
import com.vallevel.library.base.activity.RxBaseActivity;
import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.library.base.view.IBaseView;
import com.vallevel.library.utils.AppManager;
import com.vallevel.library.utils.IMMLeaks;
import com.vallevel.library.wigets.LoadingDialog;
import com.vallevel.library.wigets.ProgressCancelListener;
import com.vallevel.live.R;
import com.vallevel.platform.utils.FlexibleToast;
import com.vallevel.platform.utils.applog.TkLogAgent;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.umeng.analytics.MobclickAgent;

import java.util.UUID;

/**
 * description: Activity基类
 */
public abstract class BaseActivity<P extends IBasePresenter> extends RxBaseActivity implements IBaseView, ProgressCancelListener {

    /**
     * Layout id to inflate; returning -1 skips setContentView, leaving the content to the
     * subclass.
     */
    protected abstract int attachLayoutRes();

    protected abstract void initViews();

    protected abstract void getData();

    /**
     * Retry in the status view re-runs getData, the same method onCreate calls for the first load.
     */
    private View.OnClickListener mRetryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View p1) {
            getData();
        }
    };
    public static final String COMMON_PAGE = "common_page";
    protected MultipleStatusView multipleStatusView;
    protected TextView titleTv;
    public P mPresenter;
    protected LoadingDialog mLoadingDialog;
    protected Toolbar toolbar;
    /**
     * Wall-clock time of the last onResume, read by getTimeOnPage.
     */
    private long onResumeTime;
    /**
     * A new random UUID is made on every onResume, so each visit to the screen gets its own token.
     */
    private String page_token;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (attachLayoutRes() != -1) {
                setContentView(attachLayoutRes());
            }
            AppManager.getAppManager().addActivity(this);
            mLoadingDialog = new LoadingDialog(this, true, this);
            // The presenter exists before binding and before initViews, so subclasses can use
            // mPresenter inside initViews and getData.
            mPresenter = createPresenter();
            ButterKnife.bind(this);
            // Status view, title and toolbar are optional: each lookup may return null and every
            // later use checks for that.
            multipleStatusView = findViewById(R.id.multipleStatusView);
            if (multipleStatusView != null) {
                multipleStatusView.setOnRetryClickListener(mRetryClickListener);
            }
            titleTv = findViewById(com.vallevel.library.R.id.tv_title);
            toolbar = findViewById(R.id.toolbar);
            initViews();
            getData();
        } catch (Exception e) {
            // Any failure during setup is rethrown unchecked, so a broken layout or presenter
            // crashes the activity instead of leaving it half built.
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resetPageToken();
        isResumed = true;
        onResumeTime = System.currentTimeMillis();
        MobclickAgent.onResume(this);
        TkLogAgent.onResume(this);
    }


    public void resetPageToken() {
        page_token = UUID.randomUUID().toString();
    }

    private boolean isResumed = false;

    @Override
    protected void onPause() {
        isResumed = false;
        super.onPause();
        MobclickAgent.onPause(this);
        TkLogAgent.onPause(this);
        KeyboardUtils.hideSoftInput(this);
    }


    @Override
    protected void onDestroy() {
        // createPresenter may return null, so the presenter is detached only when present.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        AppManager.getAppManager().finishActivity(this);
        // The loading dialog is dismissed before the window goes away, covering a request still in
        // flight.
        hideProgress();
        IMMLeaks.fixFocusedViewLeak(getApplication());
        super.onDestroy();
    }

    /**
     * 对context进行一次封装
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.Companion.wrap(newBase));
    }

    protected abstract P createPresenter();


    @Override
    public void showProgress() {
        // The guard makes repeated calls harmless; mLoadingDialog exists only after onCreate, so
        // calls before that would fail.
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }


    @Override
    public void hideProgress() {
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public <X> LifecycleTransformer<X> bindToLife() {
        return bindToLifecycle();
    }

    @Override
    public <X> LifecycleTransformer<X> bindToUntilFragmentEvent(FragmentEvent event) {
        // Activities refuse fragment lifecycle events: any call fails at once with this exception
        // instead of returning a transformer.
        throw new NullPointerException("请不要在activity中使用Fragment的BindEvent");
    }

    @Override
    public <X> LifecycleTransformer<X> bindToUntilActivityEvent(ActivityEvent event) {
        return bindUntilEvent(event);
    }

    /**
     * The dialog was built with this activity as its cancel listener, so cancelling it disposes
     * the presenter's pending subscriptions.
     */
    @Override
    public void onCancelProgress() {
        if (mPresenter != null) {
            mPresenter.unDisposable();
        }
    }

    @Override
    public void showContent() {
        if (multipleStatusView != null) {
            multipleStatusView.showContent();
        }
    }

    @Override
    public void showLoading() {
        if (multipleStatusView != null) {
            multipleStatusView.showLoading();
        }
    }

    @Override
    public void showEmpty(String message) {
        if (multipleStatusView != null) {
            multipleStatusView.showEmpty();
        }
    }

    @Override
    public void showError(String message) {
        if (multipleStatusView != null) {
            multipleStatusView.showError();
            TextView tvError = multipleStatusView.findViewById(com.vallevel.platform.R.id.error_view_tv);
            if(tvError != null){
                // Messages without "Code" that are longer than 30 characters are cut to their
                // first 30; a 45-character message shows characters 0 to 29, while null, text
                // containing "Code", or text of 30 characters or fewer is shown unchanged.
                tvError.setText(message != null && !message.contains("Code")  && message.length() > 30 ? message.substring(0,30) : message);
            }
        }
    }

    @Override
    public void showNoNetwork() {
        if (multipleStatusView != null) {
            multipleStatusView.showNoNetwork();
        }
    }

    @Override
    public void showMessage(String message) {
        FlexibleToast.Companion.showCustomToast(this, message);
    }


    /**
     * 从页面展示获取展用户使用时长
     *
     * @return 停留秒数
     */
    public int getTimeOnPage() {
        // Elapsed milliseconds are cast to int and then divided, keeping whole seconds; resumed
        // 12,500 ms ago gives 12.
        return (int) (System.currentTimeMillis() - onResumeTime) / 1000;
    }

    public String getPage_token() {
        return page_token;
    }

    /**
     * The text is set on the UI thread, so this may be called from a background callback; it does
     * nothing when the layout has no title view.
     */
    protected void setToolbarTitle(final String stringTitle) {
        if (titleTv != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    titleTv.setText(stringTitle);
                }
            });
        }
    }

    /**
     * Tints the navigation icon and the title view with one colour; the icon changes only once an
     * action bar is set, as initToolBar does.
     */
    protected void setToolbarCustomTheme(Toolbar toolbar, int colorRes) {
        if (toolbar != null) {
            Drawable drawableBack = toolbar.getNavigationIcon();
            if (drawableBack != null && getSupportActionBar() != null) {
                drawableBack.setColorFilter(ContextCompat.getColor(this, colorRes), PorterDuff.Mode.SRC_ATOP);
                getSupportActionBar().setHomeAsUpIndicator(drawableBack);
            }
        }
        if (titleTv != null) {
            titleTv.setTextColor(ContextCompat.getColor(this, colorRes));
        }
    }

    /**
     * Installs the toolbar as the action bar with its built-in title blanked, so only the custom
     * title view shows the text.
     */
    protected void initToolBar(Toolbar toolbar, boolean backHome, String title) {
        if (toolbar == null) {
            throw new NullPointerException("please init toolbar");
        }
        setToolbarTitle(title);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(backHome);
            if (backHome) {
                // Back navigation reports RESULT_OK to the caller and, on API 21 and later,
                // finishes with the exit transition.
                toolbar.setNavigationOnClickListener(view -> {
                    setResult(RESULT_OK);
                    if (Build.VERSION.SDK_INT >= 21) {
                        finishAfterTransition();
                    } else {
                        finish();
                    }
                });
            }
        }
    }
}
