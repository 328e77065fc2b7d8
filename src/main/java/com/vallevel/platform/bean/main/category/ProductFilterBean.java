package com.vallevel.platform.bean.main.category;

import java.util.List;

/** A filter of the product list: its request key, title, type (0 and 1: single choice) and values. */
public class ProductFilterBean {
    private String key;
    private String name;
    private int type;
    private List<FilterValueBean> list;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public List<FilterValueBean> getList() {
        return list;
    }
}
