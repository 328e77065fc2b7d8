/*
 * Bolds the selected coupon-center tab's text and returns an unselected tab to normal weight
 * through TabLayoutCompat. A null tab passes a null view on.
 */
package com.vallevel.platform.module.coupon

import com.google.android.material.tabs.TabLayout
import com.vallevel.platform.v2.ui.common.SimpleOnTabSelectedListener
import com.vallevel.platform.v2.utils.TabLayoutCompat

class CouponCenterTabChangeListener : SimpleOnTabSelectedListener() {

    override fun onTabSelected(tab: TabLayout.Tab?) {
        TabLayoutCompat.setTabViewTextBold(tab?.view, true)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        TabLayoutCompat.setTabViewTextBold(tab?.view, false)
    }
}
