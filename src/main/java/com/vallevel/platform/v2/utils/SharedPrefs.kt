/*
 * Wraps one private SharedPreferences file, named app-prefs unless another name is given, with
 * typed put and get methods. Each put opens its own editor and saves with apply(), so the new
 * value is visible to the next get at once while the disk write happens in the background.
 */
package com.vallevel.platform.v2.utils

import android.content.Context
import android.content.SharedPreferences

class SharedPrefs @JvmOverloads constructor(context: Context, prefName: String = "app-prefs") {

    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE)

    fun putInt(key: String, value: Int) {
        sharedPreferences.edit()
            .putInt(key, value)
            .apply()
    }

    fun putLong(key: String, value: Long) {
        sharedPreferences.edit()
            .putLong(key, value)
            .apply()
    }

    fun putFloat(key: String, value: Float) {
        sharedPreferences.edit()
            .putFloat(key, value)
            .apply()
    }

    fun putBoolean(key: String, value: Boolean) {
        sharedPreferences.edit()
            .putBoolean(key, value)
            .apply()
    }

    fun putString(key: String, value: String) {
        sharedPreferences.edit()
            .putString(key, value)
            .apply()
    }

    fun putStringSet(key: String, value: Set<String>) {
        sharedPreferences.edit()
            .putStringSet(key, value)
            .apply()
    }

    /**
     * Each get returns the default when the key is absent; reading a key stored under a different
     * type throws ClassCastException.
     */
    fun getInt(key: String, defaultValue: Int = 0): Int =
        sharedPreferences.getInt(key, defaultValue)

    fun getLong(key: String, defaultValue: Long = 0): Long =
        sharedPreferences.getLong(key, defaultValue)

    fun getFloat(key: String, defaultValue: Float = 0f): Float =
        sharedPreferences.getFloat(key, defaultValue)

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean =
        sharedPreferences.getBoolean(key, defaultValue)

    /**
     * getString and getStringSet default to null, so callers must handle null when the key was
     * never written.
     */
    fun getString(key: String, defaultValue: String? = null): String? =
        sharedPreferences.getString(key, defaultValue)

    fun getStringSet(key: String, defaultValue: Set<String>? = null): Set<String>? =
        sharedPreferences.getStringSet(key, defaultValue)
}
