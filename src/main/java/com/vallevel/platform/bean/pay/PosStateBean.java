package com.vallevel.platform.bean.pay;

/** The state of a POS payment. */
public class PosStateBean {
    private String pay_state;

    public String getPay_state() {
        return pay_state;
    }
}
