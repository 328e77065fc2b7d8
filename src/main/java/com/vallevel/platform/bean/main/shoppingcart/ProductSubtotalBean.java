/*
 * Holds a subtotal row for cart products: an item count, a subtotal and a VIP subtotal as
 * BigDecimal, plus a warehouse id. It reports item type 3 at level 1, so it sits beside product
 * rows under a warehouse header.
 */
package com.vallevel.platform.bean.main.shoppingcart;

import java.math.BigDecimal;

public class ProductSubtotalBean extends BaseNormalProductBean {

    @Override
    public int getItemType() {
        return 3;
    }

    @Override
    public int getLevel() {
        return 1;
    }

    private int count;
    private BigDecimal vipSubtotal;

    private long warehouse_id;

    public long getWarehouse_id() {
        return warehouse_id;
    }

    public void setWarehouse_id(long warehouse_id) {
        this.warehouse_id = warehouse_id;
    }

    /**
     * This is the only constructor. warehouse_id is not among its arguments, so it stays 0 until
     * setWarehouse_id is called.
     */
    public ProductSubtotalBean(int count, BigDecimal subtotal, BigDecimal vipSubtotal) {
        this.count = count;
        this.subtotal = subtotal;
        this.vipSubtotal = vipSubtotal;
    }

    private BigDecimal subtotal;

    public BigDecimal getVipSubtotal() {
        return vipSubtotal;
    }

    public void setVipSubtotal(BigDecimal vipSubtotal) {
        this.vipSubtotal = vipSubtotal;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public BigDecimal getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(BigDecimal subtotal) {
        this.subtotal = subtotal;
    }
}
