package com.vallevel.platform.bean.main.category;

/** The product a scanned code or a typed item number stands for. */
public class OneCodeBean {
    private String itemnumber;

    public String getItemnumber() {
        return itemnumber;
    }
}
