/*
 * Holds three text identifiers as a mutable record with paired getters and setters. Every field
 * starts null and is returned exactly as last stored, with no checks.
 */
package com.vallevel.platform.bean.h5;

public class VideoHItemBean {

    private String itemnumber;
    private String shop_id;
    private String stationed_user_id;

    public String getItemnumber() {
        return itemnumber;
    }

    public void setItemnumber(String itemnumber) {
        this.itemnumber = itemnumber;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getStationed_user_id() {
        return stationed_user_id;
    }

    public void setStationed_user_id(String stationed_user_id) {
        this.stationed_user_id = stationed_user_id;
    }
}
