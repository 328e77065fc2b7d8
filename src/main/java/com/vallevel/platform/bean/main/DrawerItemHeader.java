package com.vallevel.platform.bean.main;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * The drawer menu's header row.
 */
public class DrawerItemHeader implements MultiItemEntity {
    @Override
    public int getItemType() {
        return 2;
    }
}
