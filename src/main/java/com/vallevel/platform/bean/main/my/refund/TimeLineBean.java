package com.vallevel.platform.bean.main.my.refund;

/**
 * One node of a refund's progress: its state, name, description and date.
 */
public class TimeLineBean {
    private int state;
    private String state_name;
    private String text_describe;
    private String date;

    public int getState() {
        return state;
    }

    public String getStateName() {
        return state_name;
    }

    public String getText_describe() {
        return text_describe;
    }

    public String getDate() {
        return date;
    }
}
