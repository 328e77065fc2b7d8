/*
 * Holds the freight and df amounts for one warehouse and stationed user, both as strings, so
 * callers must parse them before combining them with the BigDecimal amounts on
 * ConfirmOrderWarehouseBean.
 */
package com.vallevel.platform.bean.confirmorder;

public class DistributionCostsBean {

    /**
     * Has a getter but no setter, so no code in this class changes it from 0.
     */
    private long stationed_user_id;
    private long warehouse_id;
    private String freight_money;
    private String df_money;

    public long getStationed_user_id() {
        return stationed_user_id;
    }

    public long getWarehouse_id() {
        return warehouse_id;
    }

    public void setWarehouse_id(long warehouse_id) {
        this.warehouse_id = warehouse_id;
    }

    public String getFreight_money() {
        return freight_money;
    }

    public void setFreight_money(String freight_money) {
        this.freight_money = freight_money;
    }

    public String getDf_money() {
        return df_money;
    }

    public void setDf_money(String df_money) {
        this.df_money = df_money;
    }
}
