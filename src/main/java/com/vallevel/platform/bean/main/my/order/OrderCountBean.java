package com.vallevel.platform.bean.main.my.order;

/**
 * How many orders are in one order state.
 */
public class OrderCountBean {
    private int order_state;
    private int order_quantity;

    public int getOrder_state() {
        return order_state;
    }

    public int getOrder_quantity() {
        return order_quantity;
    }
}
