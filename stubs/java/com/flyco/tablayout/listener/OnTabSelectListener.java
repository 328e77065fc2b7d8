/* Stand-in for FlycoTabLayout (this fork is not served by any registry here): tab choice callbacks. */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
