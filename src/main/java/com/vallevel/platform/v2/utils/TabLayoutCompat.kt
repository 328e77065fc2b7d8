/*
 * Switches a tab's title between the bold and the normal default typeface.
 */
package com.vallevel.platform.v2.utils

import android.graphics.Typeface
import android.widget.TextView
import com.google.android.material.tabs.TabLayout

class TabLayoutCompat {
    companion object {
        /** Makes the tab's title bold or normal. */
        fun setTabViewTextBold(tabView: TabLayout.TabView?, bold: Boolean) {
            // A null tab view is ignored; only direct TextView children change, so a title nested
            // deeper keeps its typeface.
            val view = tabView ?: return
            for (i in 0 until view.childCount) {
                (view.getChildAt(i) as? TextView)?.typeface =
                    if (bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            }
        }
    }
}
