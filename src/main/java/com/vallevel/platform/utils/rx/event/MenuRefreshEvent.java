package com.vallevel.platform.utils.rx.event;

/** Posted when the menus must be reloaded. */
public class MenuRefreshEvent {
}
