package com.vallevel.platform.bean.share;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/** One size row of a product's share size table: the size (group member) and its inner length. */
public class InLongBean implements MultiItemEntity {
    private String product_group_member;
    private String product_inlong;

    public String getProduct_group_member() {
        return product_group_member;
    }

    public String getProduct_inlong() {
        return product_inlong;
    }

    @Override
    public int getItemType() {
        return 4;
    }
}
