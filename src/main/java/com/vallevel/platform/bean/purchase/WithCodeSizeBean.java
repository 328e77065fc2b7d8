package com.vallevel.platform.bean.purchase;

/**
 * One size of a with-code (box) group: the size and how many pieces of it the box holds.
 */
public class WithCodeSizeBean {
    private String product_size;
    private String product_size_amount;
    private String unit;

    public String getProduct_size() {
        return product_size;
    }

    public void setProduct_size(String product_size) {
        this.product_size = product_size;
    }

    public String getProduct_size_amount() {
        return product_size_amount;
    }

    public void setProduct_size_amount(String product_size_amount) {
        this.product_size_amount = product_size_amount;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
