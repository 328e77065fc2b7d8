/*
 * Stand-in for the Qiyu customer-service SDK (not served by any registry here). Its service
 * cannot be reached from here: it keeps what it is handed, answers requests with a "not
 * reachable" failure and tells the user so when a chat is opened.
 */
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.widget.Toast;

import com.netease.nimlib.sdk.RequestCallback;

public final class Unicorn {
    public static final int NOT_REACHABLE = 415;
    private static YSFOptions options;
    private static YSFUserInfo userInfo;

    private Unicorn() {
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Toast.makeText(context, title + ": customer service not reachable", Toast.LENGTH_SHORT).show();
    }

    public static void updateOptions(YSFOptions newOptions) {
        options = newOptions;
    }

    public static void setUserInfo(YSFUserInfo info, RequestCallback callback) {
        userInfo = info;
        if (callback != null) {
            callback.onFailed(NOT_REACHABLE);
        }
    }

    public static void logout() {
        userInfo = null;
    }
}
