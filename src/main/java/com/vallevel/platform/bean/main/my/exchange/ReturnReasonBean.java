package com.vallevel.platform.bean.main.my.exchange;

/**
 * Why a SKU of a return request was not accepted.
 */
public class ReturnReasonBean {
    private String reason;

    public String getReason() {
        return reason;
    }
}
