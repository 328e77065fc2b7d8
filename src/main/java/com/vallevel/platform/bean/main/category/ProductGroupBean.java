/*
 * Serves as a top-level, expandable row of the category list: getLevel and getItemType both return
 * 0, while the ProductKeyBean children held in chlidren are a separate list from the sub items
 * AbstractExpandableItem keeps.
 */
package com.vallevel.platform.bean.main.category;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/** A category group (list row type 0); its keys come as chlidren and are expanded as sub items. */
public class ProductGroupBean extends AbstractExpandableItem<ProductKeyBean> implements MultiItemEntity {
    private int id;
    private String group_name;
    private List<ProductKeyBean> chlidren;
    /**
     * Selection state set from outside; starts false.
     */
    private boolean checked;

    public int getId() {
        return id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public List<ProductKeyBean> getChlidren() {
        return chlidren;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
