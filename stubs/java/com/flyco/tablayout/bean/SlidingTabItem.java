/* Stand-in for FlycoTabLayout (this fork is not served by any registry here): a tab's title and icon URLs. */
package com.flyco.tablayout.bean;

public interface SlidingTabItem {
    String getTitle();

    String getUnelectedItemIcon();

    String getSelectedItemIcon();
}
