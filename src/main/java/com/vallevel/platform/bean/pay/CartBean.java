package com.vallevel.platform.bean.pay;

/** The user's cart counts: normal products and pre-order products. */
public class CartBean {
    private int product_count;
    private int pre_product_count;

    public int getProduct_count() {
        return product_count;
    }

    public int getPre_product_count() {
        return pre_product_count;
    }
}
