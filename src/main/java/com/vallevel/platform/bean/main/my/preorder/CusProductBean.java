/*
 * Holds one custom-made product of a pre-order as a row of a multi-type list, with its item
 * number, name, image, custom remark, count and money. Nothing in the class sets the fields, so
 * their values come from outside it; until then the strings stay null and the count 0.
 */
package com.vallevel.platform.bean.main.my.preorder;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * The custom-made product of a pre-order (type 5 in the detail list).
 */
public class CusProductBean implements MultiItemEntity {
    private String product_itemnumber;
    private String product_name;
    private String product_img_url;
    private String custom_remark;
    private int product_count;
    /**
     * Money is kept as text, so any sum or comparison needs it parsed first.
     */
    private String product_money;

    @Override
    public int getItemType() {
        // The fixed value routes every instance to the same view type, and it must differ from 6,
        // 7 and 8, which the other rows of the detail list answer.
        return 5;
    }

    public String getProduct_itemnumber() {
        return product_itemnumber;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_img_url() {
        return product_img_url;
    }

    public String getCustom_remark() {
        return custom_remark;
    }

    public int getProduct_count() {
        return product_count;
    }

    public String getProduct_money() {
        return product_money;
    }
}
