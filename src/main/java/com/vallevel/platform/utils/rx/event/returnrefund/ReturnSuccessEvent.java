package com.vallevel.platform.utils.rx.event.returnrefund;

/** Posted (EventBus) when a return was submitted. */
public class ReturnSuccessEvent {
}
