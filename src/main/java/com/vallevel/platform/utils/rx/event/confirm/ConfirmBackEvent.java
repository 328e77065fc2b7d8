package com.vallevel.platform.utils.rx.event.confirm;

/** Posted when the confirm-order screen is left. */
public class ConfirmBackEvent {
}
