/*
 * Read-only holder of a filter value's id, display name and value; the class never assigns its
 * fields itself.
 */
package com.vallevel.platform.bean.main.category;

/** One value a product filter offers. */
public class FilterValueBean {
    private String id;
    private String name;
    private String value;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
