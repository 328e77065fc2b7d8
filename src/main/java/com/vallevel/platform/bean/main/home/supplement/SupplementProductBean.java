/*
 * Holds one product entry for a listing as a plain mutable value object. It has fourteen private
 * fields, and each one has a getter and a setter whose underscore names match the field exactly.
 * No method validates, converts or derives anything, so every value comes back exactly as it was
 * set. Parsing prices, counts or flags is left to the caller.
 */
package com.vallevel.platform.bean.main.home.supplement;

/**
 * No constructor is declared, so the implicit no-argument one leaves every field null until a
 * setter runs.
 */
public class SupplementProductBean {

    /**
     * 是否热销
     */
    private Integer is_hot;

    /**
     * 是否新品
     */
    private Integer is_new;

    /**
     * 产品货号
     */
    private String product_itemnumber;

    /**
     * 产品名称
     */
    private String product_name;

    /**
     * 产品图标url
     */
    private String product_img_url;

    /**
     * 产品价格
     */
    private String sale_price;

    /**
     * 活动标签等级
     */
    private String activity_tag_level;

    /**
     * 活动标签名称
     */
    private String activity_tag_name;

    /**
     * 活动标签颜色
     */
    private String activity_tag_color;


    /**
     * 活动标签图片
     */
    private String activity_tag_img;

    /**
     * 自定义包装标签
     */
    private String is_custom;

    /**
     * 商品数量
     */
    private String product_count;

    /**
     * 起订量
     */
    private String purchase_quantity;

    /**
     * 产品状态
     */
    private String product_state;

    /**
     * Returns the boxed value, which is null when it was never set. Unboxing it into an int, as in
     * bean.getIs_hot() == 1, then throws NullPointerException.
     */
    public Integer getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(Integer is_hot) {
        this.is_hot = is_hot;
    }

    /**
     * The same null rule as getIs_hot applies to is_new.
     */
    public Integer getIs_new() {
        return is_new;
    }

    public void setIs_new(Integer is_new) {
        this.is_new = is_new;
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

    public String getProduct_img_url() {
        return product_img_url;
    }

    public void setProduct_img_url(String product_img_url) {
        this.product_img_url = product_img_url;
    }

    /**
     * The price is kept as text, so a value such as 12.50 comes back unrounded and unformatted;
     * arithmetic needs a conversion first.
     */
    public String getSale_price() {
        return sale_price;
    }

    public void setSale_price(String sale_price) {
        this.sale_price = sale_price;
    }

    public String getActivity_tag_level() {
        return activity_tag_level;
    }

    public void setActivity_tag_level(String activity_tag_level) {
        this.activity_tag_level = activity_tag_level;
    }

    public String getActivity_tag_name() {
        return activity_tag_name;
    }

    public void setActivity_tag_name(String activity_tag_name) {
        this.activity_tag_name = activity_tag_name;
    }

    public String getActivity_tag_color() {
        return activity_tag_color;
    }

    public void setActivity_tag_color(String activity_tag_color) {
        this.activity_tag_color = activity_tag_color;
    }

    public String getActivity_tag_img() {
        return activity_tag_img;
    }

    public void setActivity_tag_img(String activity_tag_img) {
        this.activity_tag_img = activity_tag_img;
    }

    /**
     * is_custom is a String although is_hot and is_new are Integer, so a comparison must match the
     * text form of the flag rather than a number.
     */
    public String getIs_custom() {
        return is_custom;
    }

    public void setIs_custom(String is_custom) {
        this.is_custom = is_custom;
    }

    /**
     * The count and purchase_quantity are both strings. Integer.parseInt on null or on an empty
     * value throws NumberFormatException, so check them before parsing.
     */
    public String getProduct_count() {
        return product_count;
    }

    public void setProduct_count(String product_count) {
        this.product_count = product_count;
    }

    public String getPurchase_quantity() {
        return purchase_quantity;
    }

    public void setPurchase_quantity(String purchase_quantity) {
        this.purchase_quantity = purchase_quantity;
    }

    /**
     * The state is stored as free text; no allowed values are checked here.
     */
    public String getProduct_state() {
        return product_state;
    }

    public void setProduct_state(String product_state) {
        this.product_state = product_state;
    }
}
