package com.vallevel.platform.widgets.dialog.interfaces;

/** Told when an activity reminder was set (code 1). */
public interface OnGetActivityRemindListener {
    void setActivityRemindCode(int code);
}
