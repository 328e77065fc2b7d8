/*
 * Read-only view of a collected product: item number, name, image URL and price, all strings never
 * assigned inside the class, so the price is kept unparsed.
 */
package com.vallevel.platform.bean.main.my;

/**
 * A collected product.
 */
public class CollectionBean {
    private String itemnumber;
    private String product_name;
    private String product_img_url;
    private String product_price;

    public String getItemnumber() {
        return itemnumber;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_img_url() {
        return product_img_url;
    }

    public String getProduct_price() {
        return product_price;
    }
}
