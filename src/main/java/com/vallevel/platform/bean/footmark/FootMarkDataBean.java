package com.vallevel.platform.bean.footmark;

import java.util.List;

/** One day of the footprint: its date (yyyyMMdd) and the products viewed that day. */
public class FootMarkDataBean {
    private String create_date;
    private List<ProductListBean> product_list;

    public String getCreate_date() {
        return create_date;
    }

    public List<ProductListBean> getProduct_list() {
        return product_list;
    }
}
