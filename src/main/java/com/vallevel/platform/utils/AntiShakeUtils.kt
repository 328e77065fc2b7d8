/*
 * Drops repeat clicks on a view by keeping the last accepted click time in its
 * R.id.last_click_time tag, with a 1000 ms default window.
 */
package com.vallevel.platform.utils

import android.view.View
import com.vallevel.platform.R

object AntiShakeUtils {
    private var INTERNAL_TIME: Long = 1000
    @JvmStatic
    fun isInvalidClick(target: View) = isInvalidClick(target, INTERNAL_TIME)
    fun isInvalidClick(target: View, internalTime: Long): Boolean {
        return target.run {
            val currentTime = System.currentTimeMillis()
            getTag(R.id.last_click_time)?.apply {
                // Rejected clicks keep the old time, so with a 1000 ms window, clicks at 5000,
                // 5600 and 6100 ms give false, true, false.
                return (currentTime - (this as Long) < internalTime).apply {
                    if (!this)
                        setTag(R.id.last_click_time, currentTime)
                }
            }
            setTag(R.id.last_click_time, currentTime)
            return false
        }
    }
}
