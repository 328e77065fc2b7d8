/*
 * One search-history entry row, type 2, holding the typed text in itemValue, which starts null.
 */
package com.vallevel.platform.bean.main.home;

public class SearchBean extends BaseSearch {
    private String itemValue;

    public String getItemValue() {
        return itemValue;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }

    @Override public int getItemType() {
        return 2;
    }
}
