/*
 * Describes one SKU row, type 3, under an order product in the parcel list. Price and sku_count
 * stay strings, while count, refunded_count, refunding_count and total_send_count are ints
 * starting at 0; the class assigns none of them.
 */
package com.vallevel.platform.bean.main.my.order;

/**
 * One SKU of an order product: colour, size, price, counts ordered, sent and refunded.
 */
public class ListSkuBean extends BaseExpressBean {
    private String product_color;
    private String codenumber;
    private String product_unit_price;
    /**
     * A string, unlike the int counts below, so it cannot be added to them without parsing.
     */
    private String sku_count;
    private int count;
    private int refunded_count;
    private int refunding_count;
    private int total_send_count;

    public String getProduct_color() {
        return product_color;
    }

    public String getCodenumber() {
        return codenumber;
    }

    public String getProduct_unit_price() {
        return product_unit_price;
    }

    public String getSku_count() {
        return sku_count;
    }

    public int getCount() {
        return count;
    }

    public int getRefunded_count() {
        return refunded_count;
    }

    public int getRefunding_count() {
        return refunding_count;
    }

    public int getTotal_send_count() {
        return total_send_count;
    }

    @Override
    public int getItemType() {
        return 3;
    }
}
