package com.vallevel.platform.widgets

import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

/** Drops the pages a pager's fragment manager still holds, before the pager gets new ones. */
object ViewPagerCleanCacheUtil {
    @JvmStatic
    fun cleanViewPagerFragment(viewPager: ViewPager, fragmentManager: FragmentManager) {
        if (viewPager.adapter == null || fragmentManager.fragments.isEmpty()) return
        val transaction = fragmentManager.beginTransaction()
        fragmentManager.fragments.forEach { transaction.remove(it) }
        transaction.commitNowAllowingStateLoss()
    }
}
