package com.vallevel.platform.utils.rx.event;

/** Posted when the account's authorisation state changed. */
public class AccountEvent {
}
