/*
 * Stand-in for the Aliyun push SDK (not served by any registry here). The push cloud cannot be
 * reached from here: the device id is a stable local one and account binding fails as it does
 * when the service is unreachable.
 */
package com.alibaba.sdk.android.push;

import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class CloudPushService {
    public static final String NOT_REACHABLE = "NETWORK_UNAVAILABLE";

    public String getDeviceId() {
        String device = Build.FINGERPRINT + "/" + Build.MODEL;
        return UUID.nameUUIDFromBytes(device.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    public void bindAccount(String account, CommonCallback callback) {
        fail(callback);
    }

    public void unbindAccount(CommonCallback callback) {
        fail(callback);
    }

    private static void fail(CommonCallback callback) {
        if (callback != null) {
            callback.onFailed(NOT_REACHABLE, "push service not reachable");
        }
    }
}
