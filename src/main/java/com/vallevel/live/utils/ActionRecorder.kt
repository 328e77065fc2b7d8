/*
 * Throttles named actions: shouldHandleAction rejects a name accepted within the last 1000 ms and
 * stores the time only on acceptance, so rejected calls do not extend the window.
 */
package com.vallevel.live.utils

import java.util.concurrent.ConcurrentHashMap

class ActionRecorder {
    private val mLastActions = ConcurrentHashMap<String, Long>()

    fun shouldHandleAction(actionName: String): Boolean {
        val lastTime = mLastActions[actionName] ?: 0
        val time = System.currentTimeMillis()
        if (lastTime + HANDLE_SLOP > time) {
            return false
        }
        mLastActions[actionName] = time
        return true
    }

    companion object {
        private const val HANDLE_SLOP = 1000
    }

}
