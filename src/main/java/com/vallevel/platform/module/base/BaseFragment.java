/*
 * Shared base for fragments that follow the same presenter and view pattern as the activity base.
 * onCreateView inflates the layout once under a fixed theme and then keeps and reuses that root
 * view. The presenter, the status view retry hook, the loading dialog and the bindings are created
 * only on that first pass. The first data load waits for onLazyInitView and runs only if the
 * fragment is visible then. Each time the fragment becomes visible, a new page token and visit
 * time are recorded, and the IBaseView callbacks drive the status view, the dialog and the toasts.
 */
package com.vallevel.platform.module.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.StringUtils;
import com.classic.common.MultipleStatusView;
import com.vallevel.library.base.fragment.RxBaseFragment;
import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.library.base.view.IBaseView;
import com.vallevel.library.wigets.LoadingDialog;
import com.vallevel.library.wigets.ProgressCancelListener;
import com.vallevel.platform.R;
import com.vallevel.platform.utils.FlexibleToast;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.UUID;

/**
 * description: fragment基类
 */

public abstract class BaseFragment<P extends IBasePresenter> extends RxBaseFragment implements IBaseView, ProgressCancelListener {

    protected abstract int attachLayoutRes();

    protected abstract void initViews();

    protected abstract void getData();

    protected Activity mActivity;
    protected P mPresenter;
    public View mRootView;
    protected MultipleStatusView multipleStatusView;
    private LoadingDialog mLoadingDialog;
    protected boolean isViewInitiated;
    protected boolean isDataInitiated = false;
    protected boolean isVisibleToUser;
    /**
     * Time the fragment last became visible, set in onSupportVisible.
     */
    private long visitedTime;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is cast to Activity, so attaching to a non-Activity context throws
        // ClassCastException.
        mActivity = ((Activity) context);
    }


    @Override
    public void onDetach() {
        super.onDetach();

    }


    @Override
    public <X> LifecycleTransformer<X> bindToLife() {
        return bindToLifecycle();
    }

    @Override
    public <X> LifecycleTransformer<X> bindToUntilActivityEvent(ActivityEvent event) {
        // Fragments refuse activity lifecycle events by throwing at once; bindToUntilFragmentEvent
        // is the supported form.
        throw new NullPointerException("请不要在fragment中使用activity的BindEvent");
    }

    @Override
    public <X> LifecycleTransformer<X> bindToUntilFragmentEvent(FragmentEvent event) {
        return bindUntilEvent(event);
    }

    @Override
    public void onCancelProgress() {
        if (mPresenter != null) {
            mPresenter.unDisposable();
        }
    }

    @Override
    public void showProgress() {
        // mLoadingDialog exists only after the first onCreateView, so calls before that would
        // fail.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is built once and kept when the view is recreated; the presenter, dialog
        // and bindings are set up only on this first pass.
        if (mRootView == null) {
            // The inflater is cloned with a TKAppTheme wrapper, so the layout is styled by that
            // theme whatever the host activity's theme is.
            mRootView = inflater.cloneInContext(new ContextThemeWrapper(_mActivity, R.style.TKAppTheme))
                    .inflate(attachLayoutRes(), container, false);
            mPresenter = createPresenter();
            multipleStatusView = mRootView.findViewById(com.vallevel.live.R.id.multipleStatusView);
            if (multipleStatusView != null) {
                multipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getData();
                    }
                });
            }
            mLoadingDialog = new LoadingDialog(_mActivity, true, this);
            ButterKnife.bind(this, mRootView);
            initViews();
        }
        // A reused root may still hang under its old container; it is detached because Android
        // refuses to add a view that already has a parent.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    protected abstract P createPresenter();

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            // Pending subscriptions are disposed before the view is detached, so no result is
            // delivered to a detached view.
            mPresenter.unDisposable();
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The first load happens here rather than in onCreateView, and only when the fragment is
        // visible at this moment.
        if (isSupportVisible()) {
            getData();
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Every time the fragment becomes visible it gets a fresh token and visit start time.
        page_token = UUID.randomUUID().toString();
        visitedTime = System.currentTimeMillis();
    }

    private String page_token;

    public String getPage_token() {
        // Creates a token when none is set yet, so a caller asking before the first
        // onSupportVisible still gets a non-blank value.
        if (StringUtils.isTrimEmpty(page_token)) {
            page_token = UUID.randomUUID().toString();
        }
        return page_token;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen dismisses any loading dialog still showing.
        hideProgress();
    }

    @Override
    public void showMessage(String message) {
        FlexibleToast.Companion.showCustomToast(_mActivity, message);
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
            TextView tvError = multipleStatusView.findViewById(R.id.error_view_tv);
            // Null or empty messages leave the error text as it was, unlike the activity version,
            // which always sets it.
            if (message != null && message.length() > 0 && tvError != null) {
                tvError.setText(message);
            }
        }
    }

    @Override
    public void showNoNetwork() {
        if (multipleStatusView != null) {
            multipleStatusView.showNoNetwork();
        }
    }

}
