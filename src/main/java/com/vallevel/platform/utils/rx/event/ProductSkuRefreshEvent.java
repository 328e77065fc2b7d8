package com.vallevel.platform.utils.rx.event;

/** Posted when the product's SKUs changed: the open SKU dialog is closed. */
public class ProductSkuRefreshEvent {
}
