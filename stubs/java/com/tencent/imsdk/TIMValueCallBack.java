/* Stand-in for the legacy Tencent IM API (its SDK needs native libraries and the vendor cloud): a result callback with a value. */
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T value);
}
