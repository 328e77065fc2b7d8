package com.vallevel.platform.bean.main.my.exchange;

/**
 * The reply to a new return request: its number. Also posted on the RxBus once the request is
 * made, so the screens of the request close.
 */
public class ReturnOrderBean {
    private String RETURN_NUMBER;

    public String getRETURN_NUMBER() {
        return RETURN_NUMBER;
    }
}
