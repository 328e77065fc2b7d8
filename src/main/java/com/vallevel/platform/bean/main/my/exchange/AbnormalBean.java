/*
 * Describes one SKU line of returned goods the warehouse rejected: product identity and image,
 * colour, codenumber, how many pieces and why. Every field is a String or int, so as a
 * Serializable it can go whole into a Bundle or Intent extra.
 */
package com.vallevel.platform.bean.main.my.exchange;

import java.io.Serializable;

/**
 * Goods of a return found abnormal at the warehouse: product, SKU, count and why.
 */
public class AbnormalBean implements Serializable {
    private String product_itemnumber;
    private String product_name;
    private String product_img_url;
    private String product_color;
    private String codenumber;
    /**
     * Pieces found abnormal; an int, so 0 if never set.
     */
    private int abnormal_count;
    private String abnormal_reason;

    public String getProduct_itemnumber() {
        return product_itemnumber;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_img_url() {
        return product_img_url;
    }

    public String getProduct_color() {
        return product_color;
    }

    public String getCodenumber() {
        return codenumber;
    }

    public int getAbnormal_count() {
        return abnormal_count;
    }

    public String getAbnormal_reason() {
        return abnormal_reason;
    }
}
