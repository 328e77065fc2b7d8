package com.vallevel.platform.utils.rx.event;

/** Posted when the password-reset flow is left. */
public class LosePwdEvent {
}
