/*
 * Adds a way to turn click handling on or off for all current tabs at once.
 */
package com.vallevel.platform.widgets.tab

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.tabs.TabLayout

class TouchableTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TabLayout(
    context,
    attrs,
    defStyleAttr
) {
    /**
     * 控制tab是否可以点击
     */
    fun setTabClickable(clickable: Boolean) {
        val tabCount = tabCount
        for (i in 0 until tabCount) {
            // Tabs or tab views that are null are skipped.
            getTabAt(i)?.view?.isClickable = clickable
        }
    }
}
