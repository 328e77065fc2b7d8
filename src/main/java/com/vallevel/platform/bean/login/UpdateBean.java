package com.vallevel.platform.bean.login;

/** The version check's answer: the newest version code and the detail page's function state. */
public class UpdateBean {
    private int latest_version_code;
    private int function_state;

    public int getLatest_version_code() {
        return latest_version_code;
    }

    public int getFunction_state() {
        return function_state;
    }
}
