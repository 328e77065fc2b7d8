package com.vallevel.platform.bean.main.my.exchange;

/**
 * The courier and waybill number a return was sent back with.
 */
public class ReturnLogisticsBean {
    private String return_logistics_company;
    private String return_logistics_number;

    public String getReturn_logistics_company() {
        return return_logistics_company;
    }

    public String getReturn_logistics_number() {
        return return_logistics_number;
    }
}
