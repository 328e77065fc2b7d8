package com.vallevel.platform.bean.main.my.preorder;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * The bottom edge of a product card in the pre-order detail list (type 8).
 */
public class PreOrderDBottomViewBean implements MultiItemEntity {
    @Override
    public int getItemType() {
        return 8;
    }
}
