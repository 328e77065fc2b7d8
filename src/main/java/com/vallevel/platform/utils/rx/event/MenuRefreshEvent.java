package com.vallevel.platform.utils.rx.event;

/** Posted when a list is pulled to refresh, so the menu badges are reloaded. */
public class MenuRefreshEvent {
}
