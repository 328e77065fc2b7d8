/*
 * Contract a screen implements for its presenter: progress display, page states, messages, and
 * transformers that end Rx chains with the fragment or activity lifecycle.
 */
package com.vallevel.library.base.view;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;

/**
 * View side of the MVP screens: progress, status pages, messages and lifecycle bindings.
 */
public interface IBaseView {

    void showProgress();

    void hideProgress();

    <X> LifecycleTransformer<X> bindToLife();

    <X> LifecycleTransformer<X> bindToUntilFragmentEvent(FragmentEvent event);

    <X> LifecycleTransformer<X> bindToUntilActivityEvent(ActivityEvent event);

    void showContent();

    void showLoading();

    void showEmpty(String message);

    void showError(String message);

    void showNoNetwork();

    void showMessage(String message);
}
