package com.vallevel.platform.bean.main.my;

/** An address as the H5 pages take it (setAddress): region ids, receiver, phone, full text, type. */
public class H5AddressBean {
    private String province_id;
    private String city_id;
    private String name;
    private String phone;
    private String address;
    private String type;

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setType(String type) {
        this.type = type;
    }
}
