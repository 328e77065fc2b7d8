/*
 * Models one key row under a category group, with item type 1 against the group's 0; parentId and
 * checked are the only fields with setters, so they carry the link to the owning group and the
 * selection, while the rest are never assigned inside the class.
 */
package com.vallevel.platform.bean.main.category;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/** A key of a category group (list row type 1). */
public class ProductKeyBean implements MultiItemEntity {
    private int id;
    /**
     * Zero until setParentId is called.
     */
    private int parentId;
    private String group_name;
    private String img_url;
    private boolean checked;
    private String keyword;
    private String sort;

    public String getGroup_name() {
        return group_name;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getSort() {
        return sort;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
