package com.vallevel.platform.utils.rx.event;

/** Posted when the cart's item count may have changed. */
public class UpdateCartCountEvent {
}
