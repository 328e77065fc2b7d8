package com.vallevel.platform.bean.main;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A divider row of the drawer menu.
 */
public class DrawerItemDivider implements MultiItemEntity {
    @Override
    public int getItemType() {
        return 0;
    }
}
