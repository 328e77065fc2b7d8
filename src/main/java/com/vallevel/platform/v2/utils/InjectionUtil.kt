package com.vallevel.platform.v2.utils

import android.content.Context
import com.vallevel.live.inject.HostInjection

/**
 * Gives the live module the host's data before a live or replay room opens.
 */
object InjectionUtil {
    fun injectLiveHost(context: Context) {
        HostInjection.injectHostModuleCallback(LiveHostCallbacks())
    }
}
