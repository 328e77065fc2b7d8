package com.vallevel.platform.utils.rx.event;

/** Posted when the password-reset flow ends. */
public class LosePwdEvent {
}
