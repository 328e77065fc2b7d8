package com.vallevel.platform.bean.main.my.refund;

/**
 * One SKU of a refund request as it is sent: order, SKU and count.
 */
public class RefundCostBean {

    private String order_number;
    private String product_sku;
    private int count;

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public void setProduct_sku(String product_sku) {
        this.product_sku = product_sku;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
