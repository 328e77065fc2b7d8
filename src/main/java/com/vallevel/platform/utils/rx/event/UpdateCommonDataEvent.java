package com.vallevel.platform.utils.rx.event;

/** Posted when the common data shown by the cart screens must be reloaded. */
public class UpdateCommonDataEvent {
}
