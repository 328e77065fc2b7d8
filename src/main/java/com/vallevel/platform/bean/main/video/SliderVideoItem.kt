/*
 * Supplies a sliding tab with its title text and two icon strings, all empty unless given.
 */
package com.vallevel.platform.bean.main.video

import com.flyco.tablayout.bean.SlidingTabItem

class SliderVideoItem(var titleText: String = "",
                      var titleImg: String = "",
                      var titleUnImg: String = "") : SlidingTabItem {

    override fun getTitle(): String {
        return titleText
    }

    /**
     * The unselected state reads titleUnImg, while the selected state reads titleImg.
     */
    override fun getUnelectedItemIcon(): String? {
        return titleUnImg
    }

    override fun getSelectedItemIcon(): String? {
        return titleImg
    }

}
