/*
 * Carries one product entry as a plain mutable record with no logic of its own. Each field is read
 * and written only through its matching getter and setter, and nothing is validated or converted
 * on the way in or out. Prices and both date fields stay as text, so any parsing or formatting
 * happens outside this class.
 */
package com.vallevel.platform.bean.footmark;

public class ProductListBean {

    private String create_date;
    private String product_img_url;
    /**
     * Plain int, so it reads 0 when never set.
     */
    private int is_collect;
    private String product_itemnumber;
    private String product_name;
    /**
     * Kept as a String, so no numeric parsing or rounding happens here.
     */
    private String product_price;
    private String timestamp;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getProduct_price() {
        return product_price;
    }

    public void setProduct_price(String product_price) {
        this.product_price = product_price;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getProduct_img_url() {
        return product_img_url;
    }

    public void setProduct_img_url(String product_img_url) {
        this.product_img_url = product_img_url;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public String getProduct_itemnumber() {
        return product_itemnumber;
    }

    public void setProduct_itemnumber(String product_itemnumber) {
        this.product_itemnumber = product_itemnumber;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }
}
