/*
 * Holds one SKU row of a pre-order. It can be a child of PreProductGroupBean in an expandable
 * BaseRecyclerViewAdapterHelper list. Unlike the other row beans, its view type is not fixed:
 * getItemType returns the item_type field, so each row picks its layout from data. Quantities are
 * ints and amounts are strings.
 */
package com.vallevel.platform.bean.main.my.preorder;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class PreSkuBean implements MultiItemEntity {

    private int id;
    private String order_number;
    private String product_itemnumber;
    private String product_color;
    private String product_specs;
    private String product_size;
    /**
     * A long, so SKU values beyond the int range parse without overflow.
     */
    private long product_sku;
    /**
     * An int here but a string in PreProductBean.
     */
    private int product_count;
    private String product_unit_price;
    private int stocks_count;
    /**
     * Kept separately from place_state; nothing here keeps the two consistent.
     */
    private boolean ordered;
    private int place_state;//预定状态 0-未加入预定，1-已加入预定，2-现货，3-缺货不加入预定
    private String product_money;//商品小计

    private int is_product_parts;//0-整件，1-散件
    /**
     * Separate from is_product_parts, and only item_type decides the view type.
     */
    private int item_type;//散件在产品上是1,整件是0

    public int getIs_product_parts() {
        return is_product_parts;
    }

    public void setIs_product_parts(int is_product_parts) {
        this.is_product_parts = is_product_parts;
    }

    /**
     * Returns the same field that getItemType hands to the adapter.
     */
    public int getItem_type() {
        return item_type;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }


    public long getProduct_sku() {
        return product_sku;
    }

    public void setProduct_sku(long product_sku) {
        this.product_sku = product_sku;
    }

    public String getProduct_itemnumber() {
        return product_itemnumber;
    }

    public void setProduct_itemnumber(String product_itemnumber) {
        this.product_itemnumber = product_itemnumber;
    }

    public String getProduct_color() {
        return product_color;
    }

    public void setProduct_color(String product_color) {
        this.product_color = product_color;
    }

    public String getProduct_specs() {
        return product_specs;
    }

    public void setProduct_specs(String product_specs) {
        this.product_specs = product_specs;
    }

    public String getProduct_size() {
        return product_size;
    }

    public void setProduct_size(String product_size) {
        this.product_size = product_size;
    }

    public int getProduct_count() {
        return product_count;
    }

    public void setProduct_count(int product_count) {
        this.product_count = product_count;
    }

    public String getProduct_unit_price() {
        return product_unit_price;
    }

    public void setProduct_unit_price(String product_unit_price) {
        this.product_unit_price = product_unit_price;
    }

    public String getProduct_money() {
        return product_money;
    }

    public void setProduct_money(String product_money) {
        this.product_money = product_money;
    }

    public int getStocks_count() {
        return stocks_count;
    }

    public void setStocks_count(int stocks_count) {
        this.stocks_count = stocks_count;
    }

    public boolean isOrdered() {
        return ordered;
    }

    public void setOrdered(boolean ordered) {
        this.ordered = ordered;
    }

    public int getPlace_state() {
        return place_state;
    }

    public void setPlace_state(int place_state) {
        this.place_state = place_state;
    }

    /**
     * Changing this value also changes the layout the adapter picks for the row the next time the
     * row is bound.
     */
    public void setItem_type(int item_type) {
        this.item_type = item_type;
    }

    /**
     * Returns item_type, which is 0 when the key is absent. For example, a parsed item_type of 1
     * makes the adapter use the layout registered for type 1.
     */
    @Override
    public int getItemType() {
        return item_type;
    }
}
