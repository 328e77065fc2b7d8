package com.vallevel.live.inject

import com.vallevel.live.inject.HostInjection.HostModuleCallbacks

/**
 * Hands every call on to the wrapped callbacks; a subclass overrides what it replaces.
 */
open class HostCallbacksWrapper(val wrapped: HostModuleCallbacks) : HostModuleCallbacks by wrapped {
    override fun getImSign(): String = wrapped.getImSign()
}
