/*
 * Wraps one private SharedPreferences file, named "app-prefs" unless another name is given, with a
 * typed setter and getter for each value kind plus change-listener registration. Each setter opens
 * its own editor and calls apply(). A write is therefore visible to getters at once but saved to
 * disk in the background, and several puts are never committed as one unit.
 */
package com.vallevel.live.utils

import android.content.Context
import android.content.SharedPreferences

class SharedPrefs @JvmOverloads constructor(context: Context, prefName: String = "app-prefs") {
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE)

    fun putInt(key: String, value: Int) {
        sharedPreferences.edit().putInt(key, value).apply()
    }

    fun putLong(key: String, value: Long) {
        sharedPreferences.edit().putLong(key, value).apply()
    }

    fun putFloat(key: String, value: Float) {
        sharedPreferences.edit().putFloat(key, value).apply()
    }

    fun putBoolean(key: String, value: Boolean) {
        sharedPreferences.edit().putBoolean(key, value).apply()
    }

    fun putString(key: String, value: String) {
        sharedPreferences.edit().putString(key, value).apply()
    }

    fun putStringSet(key: String, value: Set<String>) {
        sharedPreferences.edit().putStringSet(key, value).apply()
    }

    /**
     * Getters return the default when the key is absent, and reading a key stored under another
     * type throws ClassCastException.
     */
    fun getInt(key: String, defaultValue: Int = 0): Int {
        return sharedPreferences.getInt(key, defaultValue)
    }

    fun getLong(key: String, defaultValue: Long = 0L): Long {
        return sharedPreferences.getLong(key, defaultValue)
    }

    fun getFloat(key: String, defaultValue: Float = 0F): Float {
        return sharedPreferences.getFloat(key, defaultValue)
    }

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean {
        return sharedPreferences.getBoolean(key, defaultValue)
    }

    /**
     * The String and string-set getters default to null, so callers must handle a missing key.
     */
    fun getString(key: String, defaultValue: String? = null): String? {
        return sharedPreferences.getString(key, defaultValue)
    }

    fun getStringSet(key: String, defaultValue: Set<String>? = null): Set<String>? {
        return sharedPreferences.getStringSet(key, defaultValue)
    }

    fun registerObserver(observer: SharedPreferences.OnSharedPreferenceChangeListener) {
        sharedPreferences.registerOnSharedPreferenceChangeListener(observer)
    }

    fun unregisterObserver(observer: SharedPreferences.OnSharedPreferenceChangeListener) {
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(observer)
    }
}
