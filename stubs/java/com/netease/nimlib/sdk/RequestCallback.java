/* Stand-in for the NetEase NIM SDK (not served by any registry here): a request's outcome. */
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
