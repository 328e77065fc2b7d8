package com.vallevel.platform.utils.rx.event;

/** Posted when the home page must be reloaded. */
public class RefreshHomeEvent {
}
