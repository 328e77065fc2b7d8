package com.vallevel.platform.bean.purchase;

import java.math.BigDecimal;

/**
 * One step of a ladder price: the price that applies from min_count pieces on (-1: the buyout price).
 */
public class LadderPriceBean {
    private int min_count;
    private BigDecimal prize;
    private boolean show;

    public int getMin_count() {
        return min_count;
    }

    public BigDecimal getPrize() {
        return prize;
    }

    public boolean isShow() {
        return show;
    }
}
