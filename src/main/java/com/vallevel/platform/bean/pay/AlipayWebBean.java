package com.vallevel.platform.bean.pay;

/** An Alipay payment: the H5 form ("from") or the app order string ("orderStr"). */
public class AlipayWebBean {
    private String from;
    private String orderStr;

    public String getFrom() {
        return from;
    }

    public String getOrderStr() {
        return orderStr;
    }
}
