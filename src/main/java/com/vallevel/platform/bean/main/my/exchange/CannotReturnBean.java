/*
 * Bundles the two kinds of goods a return cannot take back, each with its own count; all four
 * values are fixed by the constructor, there are no setters, and the lists are stored as passed
 * rather than copied.
 */
package com.vallevel.platform.bean.main.my.exchange;

import java.util.List;

/**
 * What of a return cannot be taken back: products out of the rules and abnormal goods, with
 * their piece counts.
 */
public class CannotReturnBean {
    private List<ReturnProductBean> productBeanList;
    /**
     * Supplied by the caller rather than computed from productBeanList, so keeping it in step with
     * the list is the caller's job.
     */
    private int productCount;
    private List<AbnormalBean> abnormal_return_product;
    private int abnormalCount;

    public CannotReturnBean(List<ReturnProductBean> productBeanList, int productCount, List<AbnormalBean> abnormal_return_product, int abnormalCount) {
        this.productBeanList = productBeanList;
        this.productCount = productCount;
        this.abnormal_return_product = abnormal_return_product;
        this.abnormalCount = abnormalCount;
    }

    public List<ReturnProductBean> getProductBeanList() {
        return productBeanList;
    }

    public int getProductCount() {
        return productCount;
    }

    public List<AbnormalBean> getAbnormal_return_product() {
        return abnormal_return_product;
    }

    public int getAbnormalCount() {
        return abnormalCount;
    }
}
