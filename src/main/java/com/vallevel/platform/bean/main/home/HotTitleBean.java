/*
 * Heading row above the hot keywords; type 3, carries no data.
 */
package com.vallevel.platform.bean.main.home;

public class HotTitleBean extends BaseSearch {
    @Override public int getItemType() {
        return 3;
    }
}
