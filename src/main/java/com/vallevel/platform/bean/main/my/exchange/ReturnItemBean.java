/*
 * Holds one request's number, state name, creation date and return count, none assigned inside the
 * class; the date stays a string and the count is an int starting at 0.
 */
package com.vallevel.platform.bean.main.my.exchange;

/**
 * One return or exchange request in the older after-sales list.
 */
public class ReturnItemBean {
    private String return_number;
    private String return_state_name;
    private String create_date;
    private int return_count;

    public String getReturn_number() {
        return return_number;
    }

    public String getReturn_state_name() {
        return return_state_name;
    }

    public String getCreate_date() {
        return create_date;
    }

    public int getReturn_count() {
        return return_count;
    }
}
