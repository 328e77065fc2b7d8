package com.vallevel.platform.module.base;

import com.vallevel.library.base.presenter.IBasePresenter;

import io.reactivex.functions.Consumer;

/** Presenter that also listens to RxBus events. */
public interface IRxBusPresenter<V> extends IBasePresenter<V> {

    /** Calls the consumer on the main thread for every event of the type posted until unregisterRxBus. */
    <T> void registerRxBus(Class<T> eventType, Consumer<T> action);

    void unregisterRxBus();
}
