/*
 * Holds the subtotal row shown after a pre-order product's specs, with item type 4 and level 1,
 * under the activity group. The count and the subtotal have setters so the row can be updated in
 * place as counts change, while vipSubtotal is set only by the constructor.
 */
package com.vallevel.platform.bean.main.shoppingcart;

import java.math.BigDecimal;

/**
 * Subtotal row (type 4, level 1) after a pre-order product's specs.
 */
public class ReservePriceBean extends BaseReserveProductBean {
    private int count;
    /**
     * BigDecimal keeps money exact. Compare values with compareTo, because equals also compares
     * scale, so 2.0 and 2.00 are not equal under equals.
     */
    private BigDecimal subtotal;
    private BigDecimal vipSubtotal;

    public ReservePriceBean(int count, BigDecimal subtotal, BigDecimal vipSubtotal) {
        this.count = count;
        this.subtotal = subtotal;
        this.vipSubtotal = vipSubtotal;
    }

    @Override
    public int getItemType() {
        return 4;
    }

    @Override
    public int getLevel() {
        return 1;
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
