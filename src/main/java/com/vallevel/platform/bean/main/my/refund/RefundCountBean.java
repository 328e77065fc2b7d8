package com.vallevel.platform.bean.main.my.refund;

import java.math.BigDecimal;

/**
 * The pieces and the goods money of the products picked for a refund.
 */
public class RefundCountBean {

    private final int count;
    private final BigDecimal totalBigDecimal;

    public RefundCountBean(int count, BigDecimal totalBigDecimal) {
        this.count = count;
        this.totalBigDecimal = totalBigDecimal;
    }

    public int getCount() {
        return count;
    }

    public BigDecimal getTotalBigDecimal() {
        return totalBigDecimal;
    }
}
