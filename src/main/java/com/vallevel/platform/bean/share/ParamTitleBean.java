package com.vallevel.platform.bean.share;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/** A title row of the share picture's parameter list. */
public class ParamTitleBean implements MultiItemEntity {
    private String titleName;

    public ParamTitleBean(String titleName) {
        this.titleName = titleName;
    }

    public String getTitleName() {
        return titleName;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
