package com.vallevel.platform.bean.main.shoppingcart;

/**
 * Reply to a pre-order deposit submission: the order to pay.
 */
public class PayEarnestMoneyBean {
    private String order_number;

    public String getOrder_number() {
        return order_number;
    }
}
