/*
 * Holds the values with no logic. All 16 fields have getters and only user_head_imgurl and
 * login_name have setters, so those two are the only values code can change in an instance it
 * holds.
 */
package com.vallevel.platform.bean.login;

/** The logged-in user as the login calls return it; field names match the keys. */
public class UserBean {
    private String id;
    private String site_code;
    /**
     * A String, not a boolean, so any test on it must compare text, and it reads null when the key
     * is absent.
     */
    private String is_update_login;
    private String user_head_imgurl;
    private String login_name;
    private String user_name;
    /**
     * A primitive int, so an absent key reads as 0, the same as a sent 0; has_paypwd, sdkAppId and
     * user_type behave the same way.
     */
    private int user_state;
    private String user_manage_name;
    private String user_manage_mobilephone;
    private String user_company_address_deails;
    private String im_sign;
    private String identifier;
    /**
     * No field carries a serialized-name annotation, so renaming any field, these mixed-case ones
     * included, changes the key it is filled from.
     */
    private String userSig;
    private int sdkAppId;
    private int has_paypwd;
    private int user_type;

    public int getUser_type() {
        return user_type;
    }

    public String getId() {
        return id;
    }

    public String getSite_code() {
        return site_code;
    }

    public String getIs_update_login() {
        return is_update_login;
    }

    public String getUser_head_imgurl() {
        return user_head_imgurl;
    }

    public void setUser_head_imgurl(String user_head_imgurl) {
        this.user_head_imgurl = user_head_imgurl;
    }

    public String getLogin_name() {
        return login_name;
    }

    public void setLogin_name(String login_name) {
        this.login_name = login_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public int getUser_state() {
        return user_state;
    }

    public String getUser_manage_name() {
        return user_manage_name;
    }

    public String getUser_manage_mobilephone() {
        return user_manage_mobilephone;
    }

    public String getUser_company_address_deails() {
        return user_company_address_deails;
    }

    public String getIm_sign() {
        return im_sign;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getUserSig() {
        return userSig;
    }

    public int getSdkAppId() {
        return sdkAppId;
    }

    public int getHas_paypwd() {
        return has_paypwd;
    }
}
