package com.vallevel.platform.bean.main.custom;

/** Reply to a submitted custom order. */
public class CustomOrderBackBean {
    private String order_number;

    public String getOrder_number() {
        return order_number;
    }
}
