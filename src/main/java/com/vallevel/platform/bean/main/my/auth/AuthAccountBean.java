/*
 * Exposes the account's login, ID card, manager contact and company details as read-only strings,
 * with local_auth_type as the one field that can be changed after the object exists.
 */
package com.vallevel.platform.bean.main.my.auth;

/** The account's user and company details; local_auth_type is the auth state checked beside it. */
public class AuthAccountBean {
    private String login_name;
    private String user_id_card;
    private String user_manage_mobilephone;
    private String user_manage_name;
    private String user_company_name;
    private String user_company_address_deails;
    /**
     * The only field with a setter; an int, so it reads 0 until something sets it.
     */
    private int local_auth_type;

    public String getLogin_name() {
        return login_name;
    }

    public String getUser_id_card() {
        return user_id_card;
    }

    public String getUser_manage_mobilephone() {
        return user_manage_mobilephone;
    }

    public String getUser_manage_name() {
        return user_manage_name;
    }

    public String getUser_company_name() {
        return user_company_name;
    }

    public String getUser_company_address_deails() {
        return user_company_address_deails;
    }

    public int getLocal_auth_type() {
        return local_auth_type;
    }

    public void setLocal_auth_type(int local_auth_type) {
        this.local_auth_type = local_auth_type;
    }
}
