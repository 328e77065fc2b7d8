package com.vallevel.platform.utils.rx.event;

/** Posted when a custom-made order was confirmed. */
public class CustomSuccessEvent {
}
