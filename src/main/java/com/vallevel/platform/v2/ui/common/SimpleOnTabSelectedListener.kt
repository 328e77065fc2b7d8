package com.vallevel.platform.v2.ui.common

import com.google.android.material.tabs.TabLayout

/** TabLayout listener that does nothing; subclasses override what they need. */
open class SimpleOnTabSelectedListener : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) {}

    override fun onTabUnselected(tab: TabLayout.Tab?) {}

    override fun onTabReselected(tab: TabLayout.Tab?) {}
}
