package com.vallevel.library.base.presenter;

import io.reactivex.disposables.Disposable;

public interface IBasePresenter<V> {

    /** Keeps a subscription until unDisposable or detachView. */
    void addDisposable(Disposable disposable);

    /** Disposes the pending subscriptions. */
    void unDisposable();

    /** Drops the view and disposes the pending subscriptions. */
    void detachView();
}
