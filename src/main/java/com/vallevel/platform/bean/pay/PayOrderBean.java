/*
 * Holds identifiers, a count and five BigDecimal amounts, and makes them both parcelable for
 * passing between Android components and typed for BaseRecyclerViewAdapterHelper multi-type lists.
 * The Parcel constructor and writeToParcel are a matched pair that write and read values in one
 * fixed order, carrying each BigDecimal as its string form, and CREATOR is the entry point the
 * platform uses to rebuild instances. getItemType derives the list view type from order_type, so
 * that string must hold an integer.
 */
package com.vallevel.platform.bean.pay;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.math.BigDecimal;

public class PayOrderBean implements Parcelable, MultiItemEntity {

    private String id;
    private String order_number;
    private BigDecimal product_money;
    private BigDecimal logistics_money;
    private BigDecimal df_money;
    private BigDecimal earnest_money;
    private BigDecimal surplus_money;
    private String deposit_percent;
    private String order_type;
    private int product_count;
    // 仓库名称 拿货地址
    private String warehouse_name;
    //  是否为预售订单
    private String is_outstock_order;

    private String warehouse_address;

    /**
     * Parses order_type on every call, e.g. "2" gives view type 2; a null or non-numeric value
     * such as "" or "a" throws NumberFormatException instead of returning a type.
     */
    @Override
    public int getItemType() {
        return Integer.valueOf(order_type);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them (two strings, an int, four
     * strings, five amounts, one string); moving or adding a field on one side only shifts every
     * later read onto the wrong value. This is the only declared constructor, so the class has no
     * no-arg constructor.
     */
    protected PayOrderBean(Parcel in) {
        id = in.readString();
        order_number = in.readString();
        product_count = in.readInt();
        deposit_percent = in.readString();
        order_type = in.readString();
        warehouse_name = in.readString();
        is_outstock_order = in.readString();
        // Each amount is rebuilt from its toString text, which keeps both value and scale, e.g.
        // 12.50 returns as 12.50 with scale 2, not 12.5.
        product_money = new BigDecimal(in.readString());
        logistics_money = new BigDecimal(in.readString());
        df_money = new BigDecimal(in.readString());
        earnest_money = new BigDecimal(in.readString());
        surplus_money = new BigDecimal(in.readString());
        warehouse_address = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(order_number);
        dest.writeInt(product_count);
        dest.writeString(deposit_percent);
        dest.writeString(order_type);
        dest.writeString(warehouse_name);
        dest.writeString(is_outstock_order);
        // toString is called on each BigDecimal, so all five amounts must be non-null before the
        // object is parceled or this throws NullPointerException.
        dest.writeString(product_money.toString());
        dest.writeString(logistics_money.toString());
        dest.writeString(df_money.toString());
        dest.writeString(earnest_money.toString());
        dest.writeString(surplus_money.toString());
        dest.writeString(warehouse_address);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    public static final Creator<PayOrderBean> CREATOR = new Creator<PayOrderBean>() {
        @Override
        public PayOrderBean createFromParcel(Parcel in) {
            return new PayOrderBean(in);
        }

        @Override
        public PayOrderBean[] newArray(int size) {
            // Returns an array of nulls of the requested size for the platform to fill.
            return new PayOrderBean[size];
        }
    };

    /**
     * Returns the same static CREATOR instance; the platform itself looks up the public static
     * field.
     */
    public static Creator<PayOrderBean> getCREATOR() {
        return CREATOR;
    }

    public String getWarehouse_name() {
        return warehouse_name;
    }

    public void setWarehouse_name(String warehouse_name) {
        this.warehouse_name = warehouse_name;
    }

    public String getIs_outstock_order() {
        return is_outstock_order;
    }

    public void setIs_outstock_order(String is_outstock_order) {
        this.is_outstock_order = is_outstock_order;
    }


    public int getProduct_count() {
        return product_count;
    }

    public void setProduct_count(int product_count) {
        this.product_count = product_count;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }


    public BigDecimal getProduct_money() {
        return product_money;
    }

    public void setProduct_money(BigDecimal product_money) {
        this.product_money = product_money;
    }

    public BigDecimal getLogistics_money() {
        return logistics_money;
    }

    public void setLogistics_money(BigDecimal logistics_money) {
        this.logistics_money = logistics_money;
    }

    public BigDecimal getDf_money() {
        return df_money;
    }

    public void setDf_money(BigDecimal df_money) {
        this.df_money = df_money;
    }

    public BigDecimal getEarnest_money() {
        return earnest_money;
    }

    public void setEarnest_money(BigDecimal earnest_money) {
        this.earnest_money = earnest_money;
    }

    public String getDeposit_percent() {
        return deposit_percent;
    }

    public void setDeposit_percent(String deposit_percent) {
        this.deposit_percent = deposit_percent;
    }

    public BigDecimal getSurplus_money() {
        return surplus_money;
    }

    public void setSurplus_money(BigDecimal surplus_money) {
        this.surplus_money = surplus_money;
    }


    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getWarehouse_address() {
        return warehouse_address;
    }

    public void setWarehouse_address(String warehouse_address) {
        this.warehouse_address = warehouse_address;
    }
}
