package com.vallevel.platform.utils.rx.event;

/** Posted with the comma-separated SKU ids to remove from the booking cart. */
public class BookingPreSkuEvent {
    private final String skus;

    public BookingPreSkuEvent(String skus) {
        this.skus = skus;
    }

    public String getSkus() {
        return skus;
    }
}
