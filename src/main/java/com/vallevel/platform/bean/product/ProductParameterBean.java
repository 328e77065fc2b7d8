package com.vallevel.platform.bean.product;

/** One basic parameter of a product: its name and value. */
public class ProductParameterBean {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
