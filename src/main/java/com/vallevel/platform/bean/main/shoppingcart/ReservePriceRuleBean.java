package com.vallevel.platform.bean.main.shoppingcart;

/**
 * One step of a spec's ladder price: from min_count pieces on, each costs prize.
 */
public class ReservePriceRuleBean {
    private int min_count;
    private String prize;

    public int getMin_count() {
        return min_count;
    }

    public String getPrize() {
        return prize;
    }
}
