/*
 * Resolves the Activity behind a possibly wrapped Context, and can narrow it to a
 * FragmentActivity.
 */
package com.dorletec.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

import androidx.fragment.app.FragmentActivity

class ContextHelper(private val context: Context) {
    fun findActivityContext(): Activity? {
        var context: Context? = context
        // Peels ContextWrapper layers through baseContext until an Activity appears; a Context
        // that is not a wrapper ends the search with null.
        while (null != context && context !is Activity) {
            context = if (context is ContextWrapper) {
                context.baseContext
            } else {
                break
            }
        }
        return if (context is Activity) {
            context
        } else {
            null
        }
    }

    fun findFragmentActivityContext(): FragmentActivity? {
        // Null when no Activity is found or the Activity is not a FragmentActivity.
        return findActivityContext() as? FragmentActivity
    }

}
