/*
 * Adapts a tab's title text and selected and unselected image URLs to the tab layout library's
 * SlidingTabItem interface.
 */
package com.vallevel.platform.bean.h5

import com.flyco.tablayout.bean.SlidingTabItem

data class ChannelTabItem(
    var titleText:String ="",
    var titleImg:String = "",
    var titleUnImg:String = ""
)  : SlidingTabItem {

    override fun getTitle(): String {
       return  titleText;
    }

    /**
     * Returns titleUnImg, the image shown when the tab is not selected.
     */
    override fun getUnelectedItemIcon(): String {
        return  titleUnImg;
    }

    override fun getSelectedItemIcon(): String {
       return  titleImg
    }

}
