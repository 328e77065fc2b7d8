/*
 * There are no setters, so values can only come from something that writes the fields directly,
 * such as a JSON parser. Unset strings read null and working_group_id reads 0.
 */
package com.vallevel.platform.bean.login;

/** The membership details last submitted, shown again when they are resubmitted. */
public class RegisterInfoBean {
    private String name;
    private String card_id;
    private String bank_card_number;
    private String bank_card_open_branch;
    private String remark;
    private int working_group_id;

    public String getName() {
        return name;
    }

    public String getCard_id() {
        return card_id;
    }

    public String getBank_card_number() {
        return bank_card_number;
    }

    public String getBank_card_open_branch() {
        return bank_card_open_branch;
    }

    public String getRemark() {
        return remark;
    }

    public int getWorking_group_id() {
        return working_group_id;
    }
}
