package com.vallevel.platform.bean.main.my.exchange;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A title row above a list of returned products (type 4).
 */
public class DetailItemBean implements MultiItemEntity {
    private String titleName;

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    @Override
    public int getItemType() {
        return 4;
    }
}
