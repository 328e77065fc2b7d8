package com.vallevel.platform.bean.product;

/** One row of the inner-length chart: a size and its inner length. */
public class ProductInnerLengthBean {
    private String size;
    private String length;

    public String getSize() {
        return size;
    }

    public String getLength() {
        return length;
    }
}
