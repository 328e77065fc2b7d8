package com.vallevel.platform.bean.main.category;

/** Product list query: keyword and sort type. */
public class ProductKeyBean {
    private String keyword;
    private String sort;

    public String getKeyword() {
        return keyword;
    }

    public String getSort() {
        return sort;
    }
}
