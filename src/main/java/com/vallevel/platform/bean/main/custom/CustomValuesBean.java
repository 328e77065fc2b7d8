package com.vallevel.platform.bean.main.custom;

/** One custom parameter of a brand custom order: its name and the value chosen. */
public class CustomValuesBean {
    private final String name;
    private final String value;

    public CustomValuesBean(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
