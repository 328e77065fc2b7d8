package com.vallevel.platform.module.sku.event

/** Asks an open SKU dialog to close (after an order is confirmed, paid or the user logged in). */
class SkuCloseEvent
