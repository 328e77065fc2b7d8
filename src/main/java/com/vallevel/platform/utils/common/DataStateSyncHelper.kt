/*
 * Stores boolean flags in one SharedPrefs held by a process-wide singleton. The companion
 * functions forward to that instance, and each accessor calls ensurePrefs first so the store
 * exists before it is read or written.
 */
package com.vallevel.platform.utils.common

import android.content.Context
import com.vallevel.platform.v2.utils.SharedPrefs

/**
 * 数据状态同步工具类，通过 SharedPrefs 保存状态数据
 */
class DataStateSyncHelper private constructor() {

    private var mPrefs: SharedPrefs? = null

    companion object {
        private val sInstance: DataStateSyncHelper = DataStateSyncHelper()

        fun getBooleanSyncData(context: Context, key: String): Boolean {
            return sInstance.getBooleanSyncData(context, key)
        }

        fun syncData(context: Context, key: String, value: Boolean) {
            sInstance.syncData(context, key, value)
        }
    }

    /**
     * Only the context from the first call creates the SharedPrefs, and contexts passed in later
     * calls are not used for it.
     */
    private fun ensurePrefs(context: Context) {
        if (mPrefs == null) {
            synchronized(this) {
                if (mPrefs == null) {
                    mPrefs = SharedPrefs(context)
                }
            }
        }
    }

    private fun getBooleanSyncData(context: Context, key: String): Boolean {
        ensurePrefs(context)
        // A key that was never written reads as false.
        return mPrefs?.getBoolean(key, false) ?: false
    }

    private fun getIntSyncData(context: Context, key: String): Int {
        ensurePrefs(context)
        // A key that was never written reads as 0.
        return mPrefs?.getInt(key, 0) ?: 0
    }

    private fun syncData(context: Context, key: String, value: Boolean) {
        ensurePrefs(context)
        mPrefs?.putBoolean(key, value)
    }
}
