/* Stand-in for the legacy Tencent IM API (its SDK needs native libraries and the vendor cloud):  the SDK's settings. */
package com.tencent.imsdk;

public class TIMSdkConfig {
    private final int appId;
    private int logLevel;

    public TIMSdkConfig(int appId) {
        this.appId = appId;
    }

    public TIMSdkConfig setLogLevel(int logLevel) {
        this.logLevel = logLevel;
        return this;
    }
}
