/*
 * Base DialogFragment for MVP screens. Only the first onCreateView inflates attachLayoutRes under
 * TKAppTheme, creates the presenter, wires the retry button of an optional MultipleStatusView to
 * getData, builds the loading dialog, binds ButterKnife and calls initViews; later calls reuse
 * mRootView after removing it from any old parent. A BehaviorSubject fed from onCreate,
 * onViewCreated, onDestroyView and onDestroy drives the Rx lifecycle transformers, and onDestroy
 * detaches the presenter. The status and progress methods do nothing while multipleStatusView or
 * the loading dialog is null.
 */
package com.vallevel.platform.module.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.classic.common.MultipleStatusView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;
import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.library.base.view.IBaseView;
import com.vallevel.library.wigets.LoadingDialog;
import com.vallevel.library.wigets.ProgressCancelListener;
import com.vallevel.platform.R;
import com.vallevel.platform.utils.FlexibleToast;
import com.vallevel.platform.utils.FragmentHelper;

import java.util.List;

import io.reactivex.subjects.BehaviorSubject;

/**
 * DialogFragment base of the MVP dialogs: the layout is inflated and bound once, then
 * initViews; refreshView and getData run each time the view is (re)attached.
 */
public abstract class BaseDialogFragment<P extends IBasePresenter> extends DialogFragment implements IBaseView, ProgressCancelListener {

    protected abstract int attachLayoutRes();

    protected abstract void initViews();

    protected abstract void getData();

    protected abstract void refreshView(Bundle savedInstanceState);

    protected abstract P createPresenter();

    /**
     * Set in onAttach; onCreateView relies on it for the theme wrapper and the loading dialog, so
     * it must be attached first.
     */
    protected FragmentActivity _mActivity;
    protected P mPresenter;
    protected View mRootView;
    protected MultipleStatusView multipleStatusView;
    private LoadingDialog mLoadingDialog;
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();
    private final FragmentHelper mFragmentHelper = new FragmentHelper();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host context is not a FragmentActivity.
        _mActivity = (FragmentActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            // cloneInContext with the theme wrapper makes every view of this layout use TKAppTheme
            // whatever theme the host activity has.
            mRootView = inflater.cloneInContext(new ContextThemeWrapper(_mActivity, R.style.TKAppTheme))
                    .inflate(attachLayoutRes(), container, false);
            mPresenter = createPresenter();
            // A layout without this id leaves multipleStatusView null, and the show methods then
            // skip it.
            multipleStatusView = mRootView.findViewById(com.vallevel.live.R.id.multipleStatusView);
            if (multipleStatusView != null) {
                multipleStatusView.setOnRetryClickListener(v -> getData());
            }
            // This fragment is passed as the dialog's ProgressCancelListener, whose
            // onCancelProgress is implemented below.
            mLoadingDialog = new LoadingDialog(_mActivity, true, this);
            ButterKnife.bind(this, mRootView);
            initViews();
        }
        // A view kept from an earlier onCreateView may still sit in its old container; Android
        // lets a view have only one parent, so it is removed before being returned.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
        // Both run on every view creation, unlike initViews, which runs once per mRootView.
        refreshView(savedInstanceState);
        getData();
    }

    @Override
    public void onDestroyView() {
        // Emitted before super so streams bound to DESTROY_VIEW end while the view still exists.
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        // mPresenter is null if onCreateView never ran, e.g. the fragment was created but its view
        // never built.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    /** dismiss(true) closes the dialog even where a subclass's dismiss() only hides it. */
    public void dismiss(boolean isDismiss) {
        if (isDismiss) {
            super.dismiss();
        } else {
            // dismiss() dispatches to any subclass override, so dismiss(false) behaves as that
            // subclass defines.
            dismiss();
        }
    }

    /** Adds the fragments to the container, showing the one at showPosition. */
    public void loadMultipleRootFragment(int containerId, int showPosition, List<? extends Fragment> fragments) {
        mFragmentHelper.loadMultipleRootFragment(getChildFragmentManager(), containerId, showPosition, fragments);
    }

    /** Shows the fragment and hides the other child fragments. */
    public void showHideFragment(Fragment fragment) {
        mFragmentHelper.showHideFragment(getChildFragmentManager(), fragment);
    }

    @Override
    public <X> LifecycleTransformer<X> bindToLife() {
        // bindFragment ends a stream at the event paired with the latest one, e.g. subscribed
        // after CREATE_VIEW it ends at DESTROY_VIEW.
        return RxLifecycleAndroid.bindFragment(lifecycleSubject);
    }

    @Override
    public <X> LifecycleTransformer<X> bindToUntilFragmentEvent(FragmentEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    public <X> LifecycleTransformer<X> bindToUntilActivityEvent(ActivityEvent event) {
        // Always throws, so fragment code must use bindToLife or bindToUntilFragmentEvent.
        throw new NullPointerException("请不要在fragment中使用activity的BindEvent");
    }

    @Override
    public void onCancelProgress() {
        if (mPresenter != null) {
            // Cancelling the progress dialog is forwarded to the presenter's unDisposable when a
            // presenter exists.
            mPresenter.unDisposable();
        }
    }

    @Override
    public void showProgress() {
        // The isShowing checks make repeated show or hide calls no-ops.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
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
        }
    }

    @Override
    public void showNoNetwork() {
        if (multipleStatusView != null) {
            multipleStatusView.showNoNetwork();
        }
    }
}
