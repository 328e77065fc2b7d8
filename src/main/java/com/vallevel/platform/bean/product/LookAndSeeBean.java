/*
 * Serializable holder of product display values with plain accessors and one visibility flag.
 */
package com.vallevel.platform.bean.product;

import java.io.Serializable;

public class LookAndSeeBean implements Serializable {
    private String itemnumber;
    private String product_name;
    private String product_img_url;
    private String sale_price_min;
    /**
     * productId is a boxed Long and is null when never set, so unboxing getProductId into a long
     * can throw NullPointerException.
     */
    private Long productId;
    /**
     * sale_count is a primitive and reads 0 when unset, while sale_price_min is text and needs
     * parsing before any arithmetic.
     */
    private int sale_count;
    /**
     * Starts true, so a newly constructed instance counts as shown until setShow(false) is called.
     */
    private boolean show = true;

    public Long getProductId() {
        return productId;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public String getItemnumber() {
        return itemnumber;
    }

    public void setItemnumber(String itemnumber) {
        this.itemnumber = itemnumber;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_img_url() {
        return product_img_url;
    }

    public void setProduct_img_url(String product_img_url) {
        this.product_img_url = product_img_url;
    }

    public String getSale_price_min() {
        return sale_price_min;
    }

    public void setSale_price_min(String sale_price_min) {
        this.sale_price_min = sale_price_min;
    }

    public int getSale_count() {
        return sale_count;
    }

    public void setSale_count(int sale_count) {
        this.sale_count = sale_count;
    }
}
