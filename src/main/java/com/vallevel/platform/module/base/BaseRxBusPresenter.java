/*
 * Presenter whose RxBus subscriptions are collected in one CompositeDisposable. Each registerRxBus
 * call delivers events of the given type on the main thread and sends errors to printStackTrace;
 * detachView clears them all before the base class detaches the view.
 */
package com.vallevel.platform.module.base;

import com.vallevel.library.base.presenter.BasePresenter;
import com.vallevel.platform.utils.rx.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class BaseRxBusPresenter<V> extends BasePresenter<V> implements IRxBusPresenter<V> {

    private final CompositeDisposable mRxBusDisposables = new CompositeDisposable();

    public BaseRxBusPresenter(V view) {
        super(view);
    }

    @Override
    public <T> void registerRxBus(Class<T> eventType, Consumer<T> action) {
        mRxBusDisposables.add(RxBus.getIntanceBus().toObservable(eventType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action, Throwable::printStackTrace));
    }

    @Override
    public void unregisterRxBus() {
        // clear rather than dispose leaves the container usable, so registerRxBus can add new
        // subscriptions after an unregister.
        mRxBusDisposables.clear();
    }

    @Override
    public void detachView() {
        unregisterRxBus();
        super.detachView();
    }
}
