package com.vallevel.platform.bean.main.my.preorder;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * The top edge of a product card in the pre-order detail list (type 7).
 */
public class PreOrderDTopViewBean implements MultiItemEntity {
    @Override
    public int getItemType() {
        return 7;
    }
}
