package com.vallevel.platform.v2.ui.adapter;

/** A list item: its view type and the data it shows. */
public class AdapterViewData {
    public final int itemViewType;
    public final Object itemData;

    public AdapterViewData(int itemViewType, Object itemData) {
        this.itemViewType = itemViewType;
        this.itemData = itemData;
    }

    @SuppressWarnings("unchecked")
    public <T> T getItemData() {
        return (T) itemData;
    }
}
