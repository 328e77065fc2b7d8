package com.vallevel.platform.bean.main.my.preorder;

/**
 * Pre-order counts by state: earnest unpaid, paid, tail partly paid and closed.
 */
public class PreOrderCountBean {
    private int wait_pay_count;
    private int paid_count;
    private int part_pay_count;
    private int stop_count;

    public int getWait_pay_count() {
        return wait_pay_count;
    }

    public int getPaid_count() {
        return paid_count;
    }

    public int getPart_pay_count() {
        return part_pay_count;
    }

    public int getStop_count() {
        return stop_count;
    }
}
