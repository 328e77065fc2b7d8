/*
 * Wraps a heading string as a row of the category children list; its type is read from
 * CateChildAdapter.CHILD_TITLE_TYPE rather than a literal, so the two stay matched.
 */
package com.vallevel.platform.bean.main.category;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.vallevel.platform.adapter.main.category.CateChildAdapter;

/** A title row of the category children list. */
public class CateChildTitleBean implements MultiItemEntity {
    private String titleName;

    public CateChildTitleBean(String titleName) {
        this.titleName = titleName;
    }

    public String getTitleName() {
        return titleName;
    }

    @Override
    public int getItemType() {
        return CateChildAdapter.CHILD_TITLE_TYPE;
    }
}
