/*
 * Describes one clickable drawer row: two resource ids fixed at construction and a mutable badge
 * count, tagged as item type 1 beside the divider (0) and header (2).
 */
package com.vallevel.platform.bean.main;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A drawer menu entry: icon, title and badge count.
 */
public class DrawerItemNormal implements MultiItemEntity {
    private final int iconRes;
    private final int titleRes;
    /**
     * Zero until setBadgeCount is called; any int is stored unchecked.
     */
    private int badgeCount;

    public DrawerItemNormal(int iconRes, int titleRes) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
    }

    @Override
    public int getItemType() {
        return 1;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }
}
