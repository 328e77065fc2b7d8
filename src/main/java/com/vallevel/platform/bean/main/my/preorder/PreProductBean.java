/*
 * Holds one product row for a list that uses BaseRecyclerViewAdapterHelper's multi-item support.
 * getItemType is fixed at 0, so every row uses the same layout.
 */
package com.vallevel.platform.bean.main.my.preorder;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class PreProductBean implements MultiItemEntity {

    private String product_itemnumber;
    private String product_name;
    private String product_img_url;
    /**
     * A string, unlike the int product_count in PreSkuBean, so parse it before summing.
     */
    private String product_count;//产品总数
    private String group_state_name;
    private String group_state_color;

    public String getProduct_itemnumber() {
        return product_itemnumber;
    }

    public void setProduct_itemnumber(String product_itemnumber) {
        this.product_itemnumber = product_itemnumber;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_img_url() {
        return product_img_url;
    }

    public void setProduct_img_url(String product_img_url) {
        this.product_img_url = product_img_url;
    }


    public String getProduct_count() {
        return product_count;
    }

    /**
     * Always 0, whatever the field values are.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    public String getGroup_state_name() {
        return group_state_name;
    }

    public void setGroup_state_name(String group_state_name) {
        this.group_state_name = group_state_name;
    }

    public String getGroup_state_color() {
        return group_state_color;
    }

    public void setGroup_state_color(String group_state_color) {
        this.group_state_color = group_state_color;
    }

    public void setProduct_count(String product_count) {
        this.product_count = product_count;
    }

}
