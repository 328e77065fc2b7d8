package com.vallevel.platform.utils.rx.event;

/** Posted with +1 or -1 when a SKU's hand count changes. */
public class CommonAllHandSkuEvent {
    private final int count;

    public CommonAllHandSkuEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
