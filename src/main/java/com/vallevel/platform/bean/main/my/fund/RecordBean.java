package com.vallevel.platform.bean.main.my.fund;

/** A line of the account bill: channel, date, amount and type ("付款" out, "收款" in). */
public class RecordBean {
    private String record_channel;
    private String create_date;
    private String money;
    private String record_type;

    public String getRecord_channel() {
        return record_channel;
    }

    public String getCreate_date() {
        return create_date;
    }

    public String getMoney() {
        return money;
    }

    public String getRecord_type() {
        return record_type;
    }
}
