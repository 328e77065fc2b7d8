/*
 * Holds the view given to the constructor and a CompositeDisposable of subscriptions. unDisposable
 * disposes the ones collected but still accepts new ones. detachView does that as well and drops
 * the view, after which getView returns null.
 */
package com.vallevel.library.base.presenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BasePresenter<V> implements IBasePresenter<V> {

    private V mView;
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public BasePresenter(V view) {
        mView = view;
    }

    public V getView() {
        return mView;
    }

    @Override
    public void addDisposable(Disposable disposable) {
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void unDisposable() {
        mCompositeDisposable.clear();
    }

    @Override
    public void detachView() {
        unDisposable();
        mView = null;
    }
}
