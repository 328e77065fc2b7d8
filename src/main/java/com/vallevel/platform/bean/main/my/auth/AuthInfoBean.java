/*
 * Holds a user's verification record: names, card and company image addresses, region ids and
 * names, dates, a rejection reason and a numeric state. Every String field but one starts as an
 * empty string, so its getter returns "" rather than null until a setter stores something else.
 * The int state starts at 0. The accessors only read and write fields, with no checks or
 * conversion.
 */
package com.vallevel.platform.bean.main.my.auth;

public class AuthInfoBean {

    // 用户id
    private String user_id= "";
    //真实姓名
    private String user_real_name= "";
    //身份证号
    private String user_manage_cardid= "";
    //手持身份证地址
    private String user_manage_cardid_img= "";
    //身份证省Id
    private String user_company_address_province= "";
    //身份证市id
    private String user_company_address_city= "";
    //身份证码县id
    private String user_company_address_county= "";
    //省名称
    private String province_name= "";
    //市名称
    private String city_name= "";
    //县名称
    private String county_name= "";
    //详细地址
    private String user_company_address_deails= "";
    //公司营业执照地址
    private String user_company_img= "";
    //驳回原因
    private String rejected_reason= "";
    //申请日期
    private String create_date= "";
    //申请成功日期
    private String approval_date= "";
    //认证状态
    private int state;

    /**
     * Unlike the other String fields this one has no initializer, so it stays null until
     * setUser_manage_current_address is called.
     */
    private String user_manage_current_address;



    public String getUser_company_address_deails() {
        return user_company_address_deails;
    }

    public String getUser_manage_current_address() {
        return user_manage_current_address;
    }

    public void setUser_manage_current_address(String user_manage_current_address) {
        this.user_manage_current_address = user_manage_current_address;
    }

    public void setUser_company_address_deails(String user_company_address_deails) {
        this.user_company_address_deails = user_company_address_deails;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_real_name() {
        return user_real_name;
    }

    public void setUser_real_name(String user_real_name) {
        this.user_real_name = user_real_name;
    }

    public String getUser_manage_cardid() {
        return user_manage_cardid;
    }

    public void setUser_manage_cardid(String user_manage_cardid) {
        this.user_manage_cardid = user_manage_cardid;
    }

    public String getUser_manage_cardid_img() {
        return user_manage_cardid_img;
    }

    public void setUser_manage_cardid_img(String user_manage_cardid_img) {
        this.user_manage_cardid_img = user_manage_cardid_img;
    }

    /**
     * The province, city and county ids are Strings defaulting to "", so compare them as text. The
     * names in province_name, city_name and county_name are separate fields, and nothing here
     * keeps them in step with the ids.
     */
    public String getUser_company_address_province() {
        return user_company_address_province;
    }

    public void setUser_company_address_province(String user_company_address_province) {
        this.user_company_address_province = user_company_address_province;
    }

    public String getUser_company_address_city() {
        return user_company_address_city;
    }

    public void setUser_company_address_city(String user_company_address_city) {
        this.user_company_address_city = user_company_address_city;
    }

    public String getUser_company_address_county() {
        return user_company_address_county;
    }

    public void setUser_company_address_county(String user_company_address_county) {
        this.user_company_address_county = user_company_address_county;
    }



    public String getUser_company_img() {
        return user_company_img;
    }

    public void setUser_company_img(String user_company_img) {
        this.user_company_img = user_company_img;
    }

    /**
     * An empty string, not null, is what an untouched reason reads as, unless a setter stored
     * null.
     */
    public String getRejected_reason() {
        return rejected_reason;
    }

    public void setRejected_reason(String rejected_reason) {
        this.rejected_reason = rejected_reason;
    }

    /**
     * Both dates are plain strings; no format is enforced here.
     */
    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getApproval_date() {
        return approval_date;
    }

    public void setApproval_date(String approval_date) {
        this.approval_date = approval_date;
    }

    /**
     * state is a primitive int, so an unset state reads as 0 and cannot be told apart from an
     * explicit 0.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getCounty_name() {
        return county_name;
    }

    public void setCounty_name(String county_name) {
        this.county_name = county_name;
    }
}
