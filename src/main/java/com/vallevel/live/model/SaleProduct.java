package com.vallevel.live.model;

/** A product on sale in a live room, as the product list and the SKU dialog read it. */
public interface SaleProduct {
    int index();

    String number();

    String name();

    String imageUrl();

    float price();

    boolean isTalk();

    boolean showSaleTag();

    boolean isSoldOut();
}
