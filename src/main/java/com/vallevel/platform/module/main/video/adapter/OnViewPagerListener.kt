/*
 * Callbacks raised by VideoPagerLinearManager: first layout done, a page leaving, and the page
 * settled on.
 */
package com.vallevel.platform.module.main.video.adapter

/**
 * Page events of VideoPagerLinearManager.
 */
interface OnViewPagerListener {
    fun onInitComplete()

    fun onPageRelease(isNext: Boolean, position: Int)

    fun onPageSelected(position: Int, isBottom: Boolean)
}
