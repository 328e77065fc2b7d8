package com.vallevel.platform.utils.rx.event;

/** Posted with the comma-separated SKU ids removed from the normal cart. */
public class DeleteSkuEvent {
    private final String skus;

    public DeleteSkuEvent(String skus) {
        this.skus = skus;
    }

    public String getSkus() {
        return skus;
    }
}
