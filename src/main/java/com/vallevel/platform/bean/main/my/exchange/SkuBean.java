package com.vallevel.platform.bean.main.my.exchange;

/**
 * One SKU and its count in a new return request.
 */
public class SkuBean {
    private String product_sku;
    private int count;

    public void setProduct_sku(String product_sku) {
        this.product_sku = product_sku;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
