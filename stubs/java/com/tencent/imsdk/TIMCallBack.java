/* Stand-in for the legacy Tencent IM API (its SDK needs native libraries and the vendor cloud): a result callback. */
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
