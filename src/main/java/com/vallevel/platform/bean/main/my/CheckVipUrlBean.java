package com.vallevel.platform.bean.main.my;

/** The owner of a scanned VIP card link. */
public class CheckVipUrlBean {
    private String userRealName;

    public String getUserRealName() {
        return userRealName;
    }
}
