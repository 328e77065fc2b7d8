/*
 * Holds four text values of one product image entry as a mutable record. Each setter stores its
 * argument as is and each getter returns it, with no validation, and all fields start null.
 */
package com.vallevel.platform.bean.main.home.social;

public class ProductImageBean {

    /**
     * The delivery date is plain text, and any date parsing is left to callers.
     */
    private String plan_delivery_date;
    private String product_itemnumber;
    private String product_img_url;
    private String product_tag;

    public String getPlan_delivery_date() {
        return plan_delivery_date;
    }

    public void setPlan_delivery_date(String plan_delivery_date) {
        this.plan_delivery_date = plan_delivery_date;
    }

    public String getProduct_itemnumber() {
        return product_itemnumber;
    }

    public void setProduct_itemnumber(String product_itemnumber) {
        this.product_itemnumber = product_itemnumber;
    }

    public String getProduct_img_url() {
        return product_img_url;
    }

    public void setProduct_img_url(String product_img_url) {
        this.product_img_url = product_img_url;
    }

    public String getProduct_tag() {
        return product_tag;
    }

    public void setProduct_tag(String product_tag) {
        this.product_tag = product_tag;
    }
}
