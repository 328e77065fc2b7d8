/*
 * Serves two row kinds with one class: the type is not fixed but stored in itemType, so each
 * instance must be given its type through setItemType before it reaches the list.
 */
package com.vallevel.platform.bean.main.my.preorder;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * An order made from a pre-order (type 4 in the detail list), or the header above them (type 3).
 */
public class AssOrderBean implements MultiItemEntity {
    /**
     * Stays 0, neither 3 nor 4, until setItemType is called.
     */
    private int itemType;
    private String order_number;
    private String create_date;
    private String state_name;
    private int product_count;
    private String total_money;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getOrder_number() {
        return order_number;
    }

    public String getCreate_date() {
        return create_date;
    }

    public String getState_name() {
        return state_name;
    }

    public int getProduct_count() {
        return product_count;
    }

    public String getTotal_money() {
        return total_money;
    }
}
