/*
 * Describes one spec under a color: item number, spec id and name, image, stock and arrival-notice
 * states, customization flags and a selection flag, plus the SKUs that belong to it.
 * ProductColorBean holds a list of these and each holds a list of ProductSkuBean, so the beans
 * form a color, then spec, then SKU tree.
 */
package com.vallevel.platform.bean.purchase;

import java.io.Serializable;
import java.util.List;

public class ProductStandardBean implements Serializable {

    private boolean same_flag;
    private String product_itemnumber;
    /**
     * A long here, while ProductColorBean keeps specs_id as an int.
     */
    private long specs_id;
    private String product_color_imgurl;
    /**
     * Public, so code may write it directly or through setSelect; both change the same field.
     */
    public boolean isSelect;
    /**
     * Children of this spec. The setter stores the caller's list as is, so later changes to that
     * list are seen here.
     */
    private List<ProductSkuBean> skuBeanList;
    private String specs_name;
    private int is_outstock;
    private int arrival_notice_state;//到货提醒状态 1：开启提醒  2：关闭提醒
    private int is_brand_custom;//是否可定制
    private int is_common_custom;//是否可定制


    public String getProduct_itemnumber() {
        return product_itemnumber;
    }

    public void setProduct_itemnumber(String product_itemnumber) {
        this.product_itemnumber = product_itemnumber;
    }

    public long getSpecs_id() {
        return specs_id;
    }

    public void setSpecs_id(long specs_id) {
        this.specs_id = specs_id;
    }

    public String getProduct_color_imgurl() {
        return product_color_imgurl;
    }

    public void setProduct_color_imgurl(String product_color_imgurl) {
        this.product_color_imgurl = product_color_imgurl;
    }

    public String getSpecs_name() {
        return specs_name;
    }

    public void setSpecs_name(String specs_name) {
        this.specs_name = specs_name;
    }

    public int getIs_outstock() {
        return is_outstock;
    }

    public void setIs_outstock(int is_outstock) {
        this.is_outstock = is_outstock;
    }

    public int getArrival_notice_state() {
        return arrival_notice_state;
    }

    public void setArrival_notice_state(int arrival_notice_state) {
        this.arrival_notice_state = arrival_notice_state;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isSame_flag() {
        return same_flag;
    }

    public void setSame_flag(boolean same_flag) {
        this.same_flag = same_flag;
    }

    public int getIs_brand_custom() {
        return is_brand_custom;
    }

    public void setIs_brand_custom(int is_brand_custom) {
        this.is_brand_custom = is_brand_custom;
    }

    public int getIs_common_custom() {
        return is_common_custom;
    }

    public void setIs_common_custom(int is_common_custom) {
        this.is_common_custom = is_common_custom;
    }

    public List<ProductSkuBean> getSkuBeanList() {
        return skuBeanList;
    }

    public void setSkuBeanList(List<ProductSkuBean> skuBeanList) {
        this.skuBeanList = skuBeanList;
    }
}
