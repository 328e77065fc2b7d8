/*
 * Bundles what is kept for one product: its item number, a ProductDetailsHomeBean, an activity
 * bean, and flat lists of warehouse, color, spec and SKU beans. It only stores and returns these
 * references, with no logic linking the lists to each other.
 */
package com.vallevel.platform.bean.purchase;

import com.vallevel.platform.bean.product.ProductActivityInfoBean;
import com.vallevel.platform.bean.product.ProductDetailsHomeBean;

import java.io.Serializable;
import java.util.List;

public class SaveProductBean implements Serializable {
    private String itemNumber;
    private ProductDetailsHomeBean homeBean;
    private List<SkuWareHouseBean> skuWareHouseBeanList;
    /**
     * These flat lists sit beside the nested ones, since each ProductColorBean can already hold
     * its own standardBeanList. Nothing here checks that the two stay consistent.
     */
    private List<ProductColorBean> colorBeanList;
    private List<ProductStandardBean> standardBeanList;
    private List<ProductSkuBean> skuBeanList;
    private ProductActivityInfoBean activityBean;

    public String getItemNumber() {
        return itemNumber;
    }

    public void setItemNumber(String itemNumber) {
        this.itemNumber = itemNumber;
    }

    public ProductDetailsHomeBean getHomeBean() {
        return homeBean;
    }

    public void setHomeBean(ProductDetailsHomeBean homeBean) {
        this.homeBean = homeBean;
    }

    public List<SkuWareHouseBean> getSkuWareHouseBeanList() {
        return skuWareHouseBeanList;
    }

    public void setSkuWareHouseBeanList(List<SkuWareHouseBean> skuWareHouseBeanList) {
        this.skuWareHouseBeanList = skuWareHouseBeanList;
    }

    public List<ProductColorBean> getColorBeanList() {
        return colorBeanList;
    }

    public void setColorBeanList(List<ProductColorBean> colorBeanList) {
        this.colorBeanList = colorBeanList;
    }

    public List<ProductStandardBean> getStandardBeanList() {
        return standardBeanList;
    }

    public void setStandardBeanList(List<ProductStandardBean> standardBeanList) {
        this.standardBeanList = standardBeanList;
    }

    public List<ProductSkuBean> getSkuBeanList() {
        return skuBeanList;
    }

    public void setSkuBeanList(List<ProductSkuBean> skuBeanList) {
        this.skuBeanList = skuBeanList;
    }

    public ProductActivityInfoBean getActivityBean() {
        return activityBean;
    }

    public void setActivityBean(ProductActivityInfoBean activityBean) {
        this.activityBean = activityBean;
    }
}
