package com.vallevel.platform.bean.login;

/**
 * The version check's answer: the newest version code and the detail page's function state; the
 * newest version's name, package url and remark, and the lowest version code still allowed.
 */
public class UpdateBean {
    private int latest_version_code;
    private int function_state;
    private String latest_version;
    private String app_url;
    private String remark;
    private int minimum_version_code;

    public int getLatest_version_code() {
        return latest_version_code;
    }

    public int getFunction_state() {
        return function_state;
    }

    public String getLatest_version() {
        return latest_version;
    }

    public String getApp_url() {
        return app_url;
    }

    public String getRemark() {
        return remark;
    }

    public int getMinimum_version_code() {
        return minimum_version_code;
    }
}
