/*
 * Runs commands on the main thread after a delay, through one shared Handler bound to the main
 * Looper.
 */
package com.dorletec.utils

import android.os.Handler
import android.os.Looper

import java.util.concurrent.Executor

class DelayDispatcher {

    companion object {
        private val mainExecutor = AndroidExecutor()

        /**
         * Delay is in milliseconds and defaults to 500; the command runs on the main thread even
         * when this is called from a background thread.
         */
        fun dispatchDelay(command: Runnable, delay: Long = 500) {
            mainExecutor.executeDelay(command, delay)
        }
    }

    class AndroidExecutor : Executor {
        private val handler = Handler(Looper.getMainLooper())

        override fun execute(command: Runnable) {
            handler.post(command)
        }

        fun executeDelay(command: Runnable, delay: Long) {
            handler.postDelayed(command, delay)
        }
    }
}
