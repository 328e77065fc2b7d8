/*
 * Heading row above the search history; type 1, carries no data.
 */
package com.vallevel.platform.bean.main.home;

public class SearchTitleBean extends BaseSearch {
    @Override public int getItemType() {
        return 1;
    }
}
