package com.vallevel.platform.utils.rx.event;

/** Posted with +1 or -1 when a SKU's hand count changes. */
public class BrandAllHandSkuEvent {
    private final int count;

    public BrandAllHandSkuEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
