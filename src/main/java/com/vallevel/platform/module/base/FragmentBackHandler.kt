package com.vallevel.platform.module.base

/** A fragment that handles back itself; true when it consumed the press. */
interface FragmentBackHandler {
    fun onBackPressed(): Boolean
}
