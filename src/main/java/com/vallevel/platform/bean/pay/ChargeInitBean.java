/*
 * Carries five text values with a getter and setter each and no other behaviour; it implements
 * neither Serializable nor Parcelable, so it cannot be placed into an Intent extra or Bundle as it
 * stands.
 */
package com.vallevel.platform.bean.pay;

public class ChargeInitBean {

    private String order_number;
    private String user_name;
    /**
     * pay_money is text, not a number, so any sum or comparison must parse it first.
     */
    private String pay_money;
    private String record_channel;
    private String state;

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getPay_money() {
        return pay_money;
    }

    public void setPay_money(String pay_money) {
        this.pay_money = pay_money;
    }

    public String getRecord_channel() {
        return record_channel;
    }

    public void setRecord_channel(String record_channel) {
        this.record_channel = record_channel;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
