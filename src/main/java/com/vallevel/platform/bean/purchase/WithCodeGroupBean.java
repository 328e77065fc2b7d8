package com.vallevel.platform.bean.purchase;

import java.util.List;

/**
 * A with-code (box) group of a product and its sizes; isSelect marks the group shown.
 */
public class WithCodeGroupBean {
    private String group;
    private boolean select;
    private List<WithCodeSizeBean> sizeBeanList;

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public List<WithCodeSizeBean> getSizeBeanList() {
        return sizeBeanList;
    }

    public void setSizeBeanList(List<WithCodeSizeBean> sizeBeanList) {
        this.sizeBeanList = sizeBeanList;
    }
}
