package com.vallevel.wigets;

/** A place picked in the AddressSelector, with the index of the tab (level) it was picked on. */
public interface OnItemClickListener {
    void itemClick(AddressSelector addressSelector, CityInterface city, int tabPosition);
}
