package com.vallevel.platform.bean.main.my.fund;

/** A bound bank card; bind_type 2 is a company card, bind_state 1 bound, 2 in progress, 3 invalid. */
public class BankCardBean {
    private String bank_card;
    private String bank_name;
    private String bind_type;
    private String bind_state;

    public String getBank_card() {
        return bank_card;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getBind_type() {
        return bind_type;
    }

    public String getBind_state() {
        return bind_state;
    }
}
