/*
 * Stand-in for Sophix hot-fix (com.taobao.sophix, not served): no patch service can be reached
 * here, so a query logs that it was made and finds no patch.
 */
package com.taobao.sophix;

import android.util.Log;

public final class SophixManager {
    private static final SophixManager INSTANCE = new SophixManager();

    private SophixManager() {
    }

    public static SophixManager getInstance() {
        return INSTANCE;
    }

    public void queryAndLoadNewPatch() {
        Log.i("SophixManager", "queryAndLoadNewPatch: no patch service, no patch loaded");
    }
}
