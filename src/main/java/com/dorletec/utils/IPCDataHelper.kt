/*
 * Passes a Bundle between components by hiding it behind a binder object stored in an outer Bundle
 * or Intent extra, so readers fetch it with a binder call instead of reading it directly from the
 * extra.
 */
package com.dorletec.utils

import android.content.Intent
import android.os.Bundle

object IPCDataHelper {
    private const val KEY_BUNDLE = "com.dorletec.utils:bundle"
    private const val KEY_BINDER_HOLDER = "com.dorletec.utils:binderHolder"

    fun wrapToBundle(wrapped: Bundle): Bundle {
        val dataBundle = Bundle()
        dataBundle.putBinder(KEY_BINDER_HOLDER, object : IIPCDataHolder.Stub() {
            override fun dataBundle(): Bundle = wrapped
        })
        return dataBundle
    }

    fun wrapToIntent(wrapped: Bundle, intent: Intent): Intent {
        intent.putExtra(KEY_BUNDLE, wrapToBundle(wrapped))
        return intent
    }

    /**
     * Returns an empty Bundle when the input is null, when no binder is stored under the key, or
     * when the dataBundle call throws.
     */
    fun readIpcDataBundle(bundle: Bundle?): Bundle {
        bundle?.getBinder(KEY_BINDER_HOLDER)?.let { binder ->
            return try {
                IIPCDataHolder.Stub.asInterface(binder).dataBundle()
            } catch (e: Exception) {
                Bundle()
            }
        }
        return Bundle()
    }

    fun readIpcDataBundle(intent: Intent): Bundle {
        return readIpcDataBundle(intent.getBundleExtra(KEY_BUNDLE))
    }

}
