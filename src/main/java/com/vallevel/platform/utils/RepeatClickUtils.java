package com.vallevel.platform.utils;

import android.os.SystemClock;

/** Guards against double taps. */
public class RepeatClickUtils {
    private static final long MIN_INTERVAL_MS = 500;
    private static long lastClickTime = -MIN_INTERVAL_MS;

    /** True when called again within MIN_INTERVAL_MS of the last accepted click. */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
