package com.vallevel.live.model;

/**
 * A LiveData value that is handled once: the first getIfNotHandled() gives the data, later calls
 * give null. data() peeks without handling.
 */
public class LiveDataOnceDeliver<T> {
    private final T data;
    private boolean handled;

    public LiveDataOnceDeliver(T data) {
        this.data = data;
    }

    public T getIfNotHandled() {
        if (handled) {
            return null;
        }
        handled = true;
        return data;
    }

    public T data() {
        return data;
    }
}
