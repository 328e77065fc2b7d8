/*
 * Groups four identifying values passed to the constructor with a boolean flag that the
 * constructor leaves out, and keeps every field mutable through setters.
 */
package com.vallevel.platform.bean.product;

import java.io.Serializable;

public class ActivityRemindRequestBean implements Serializable {
    /**
     * Not assigned by the constructor, so every new instance starts with collect false until
     * setCollect is called.
     */
    private boolean collect;
    private String itemnumber;
    /**
     * activity_id is a primitive long here, unlike the String ids in the other beans, so callers
     * holding a textual id must parse it before constructing.
     */
    private long activity_id;
    private String product_name;
    private String activity_date;

    public ActivityRemindRequestBean(String itemnumber, long activity_id, String product_name, String activity_date) {
        this.itemnumber = itemnumber;
        this.activity_id = activity_id;
        this.product_name = product_name;
        this.activity_date = activity_date;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public String getItemnumber() {
        return itemnumber;
    }

    public void setItemnumber(String itemnumber) {
        this.itemnumber = itemnumber;
    }

    public long getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(long activity_id) {
        this.activity_id = activity_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getActivity_date() {
        return activity_date;
    }

    public void setActivity_date(String activity_date) {
        this.activity_date = activity_date;
    }
}
