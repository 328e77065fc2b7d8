package com.vallevel.platform.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.apkfuns.logutils.LogUtils;

/**
 * Hears of packages being installed, replaced or removed and logs which one.
 */
public class AppInstallBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.d(intent.getAction() + " " + intent.getDataString());
    }
}
