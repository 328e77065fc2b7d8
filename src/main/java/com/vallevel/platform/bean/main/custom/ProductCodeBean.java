package com.vallevel.platform.bean.main.custom;

/** The standard codes of one SKU: the national standard (GB) code and the platform SKU code. */
public class ProductCodeBean {
    private long sku_id;
    private String gb_code;
    private String sku_code;

    public long getSku_id() {
        return sku_id;
    }

    public String getGb_code() {
        return gb_code;
    }

    public String getSku_code() {
        return sku_code;
    }
}
