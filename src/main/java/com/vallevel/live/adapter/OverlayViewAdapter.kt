/*
 * Supplies the pages of a fragment pager, with three pages when type is 0 and one page otherwise.
 */
package com.vallevel.live.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.vallevel.live.fragment.LiveDescriptionFragment
import com.vallevel.live.fragment.LiveOverlayFragment
import com.vallevel.live.fragment.ReplayOverlayFragment

/**
 * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches RESUMED, and its
 * neighbours stay at STARTED.
 */
class OverlayViewAdapter(fm: FragmentManager, type: Int) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val count: Int = if (type == 0) 3 else 1

    override fun getItem(position: Int): Fragment {
        return when {
            // With one page, every position maps to ReplayOverlayFragment. With three pages,
            // positions 0, 1 and 2 give the description, the live overlay and a blank Fragment.
            count == 1 -> replayOverlay() // single page: replay overlay
            position == 0 -> descriptionOverlay()
            position == 1 -> liveOverlay()
            position == 2 -> emptyOverlay()
            else -> Fragment()
        }
    }

    override fun getCount(): Int {
        return count
    }

    private fun replayOverlay() = ReplayOverlayFragment()

    private fun emptyOverlay() = Fragment()

    private fun descriptionOverlay() = LiveDescriptionFragment()

    private fun liveOverlay() = LiveOverlayFragment()
}
