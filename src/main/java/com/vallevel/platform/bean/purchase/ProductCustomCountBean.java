/*
 * Groups a list of ProductSignalBean selections with one count; the two are set independently, and
 * nothing keeps currentCount in step with the list.
 */
package com.vallevel.platform.bean.purchase;

import java.util.List;

public class ProductCustomCountBean {

    private List<ProductSignalBean> signalBeans;
    private int currentCount;

    public List<ProductSignalBean> getSignalBeans() {
        return signalBeans;
    }

    public void setSignalBeans(List<ProductSignalBean> signalBeans) {
        this.signalBeans = signalBeans;
    }

    public int getCurrentCount() {
        return currentCount;
    }

    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
    }
}
