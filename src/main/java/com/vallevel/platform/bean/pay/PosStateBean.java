package com.vallevel.platform.bean.pay;

/** The state of a POS payment. */
public class PosStateBean {
    private int pay_state;

    public int getPay_state() {
        return pay_state;
    }
}
