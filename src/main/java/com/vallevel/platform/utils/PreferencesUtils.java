/*
 * Stores boolean flags in the default shared preferences. A key that was never written reads as
 * false.
 */
package com.vallevel.platform.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/** Flags kept in the app's default shared preferences. */
public class PreferencesUtils {
    public static boolean getBoolean(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply persists to disk asynchronously, but later reads in the same process see the new
        // value at once.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
