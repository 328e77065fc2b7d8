package com.vallevel.platform.home.adapter

/** Told when the home page holding a tab list becomes visible to the user or stops being so. */
interface OnUserVisibleChange {
    fun onUserVisibleChange(isVisibleToUser: Boolean)
}
