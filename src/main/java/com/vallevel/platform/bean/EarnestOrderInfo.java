/*
 * Holds the totals as plain fields with getters and setters and computes nothing itself. Whoever
 * fills it must set each amount, and each BigDecimal stays null until it is set.
 */
package com.vallevel.platform.bean;

import java.math.BigDecimal;

/** The summed amounts of pre-orders paid together: deposit, products, balance and fees. */
public class EarnestOrderInfo {
    private int count;
    /**
     * The percentage is kept as the string it is given, so it must be parsed before any
     * arithmetic.
     */
    private String deposit_percent;
    /**
     * BigDecimal keeps amounts exact in decimal. Add them with add() and compare them with
     * compareTo, because equals also compares scale, so 1.0 and 1.00 are not equal.
     */
    private BigDecimal enarnestFree;
    private BigDecimal productFree;
    private BigDecimal finlalFree;
    private BigDecimal logFree;
    private BigDecimal dfFree;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getDeposit_percent() {
        return deposit_percent;
    }

    public void setDeposit_percent(String deposit_percent) {
        this.deposit_percent = deposit_percent;
    }

    public BigDecimal getEnarnestFree() {
        return enarnestFree;
    }

    public void setEnarnestFree(BigDecimal enarnestFree) {
        this.enarnestFree = enarnestFree;
    }

    public BigDecimal getProductFree() {
        return productFree;
    }

    public void setProductFree(BigDecimal productFree) {
        this.productFree = productFree;
    }

    public BigDecimal getFinlalFree() {
        return finlalFree;
    }

    public void setFinlalFree(BigDecimal finlalFree) {
        this.finlalFree = finlalFree;
    }

    public BigDecimal getLogFree() {
        return logFree;
    }

    public void setLogFree(BigDecimal logFree) {
        this.logFree = logFree;
    }

    public BigDecimal getDfFree() {
        return dfFree;
    }

    public void setDfFree(BigDecimal dfFree) {
        this.dfFree = dfFree;
    }
}
