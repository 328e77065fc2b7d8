/*
 * Holds one order as sent by the server: identifiers, state names and colors, money amounts as
 * strings, warehouse, shop and its product list. Gson reads it from JSON, and it moves across
 * Android components as a Parcelable. Several JSON keys are renamed with SerializedName, so the
 * Java names differ from the keys on the wire. The parcel constructor and writeToParcel share one
 * fixed sequence that does not follow the field declaration order. The vendor id, shop name,
 * after-sale state and distribution flag come last, after the product list. isShowDistribute turns
 * the integer distribution flag into a boolean for display checks.
 */
package com.vallevel.platform.bean.main.my.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderBean implements Parcelable {

    /** 售后申请状态 */
    @SerializedName("return_goods_state")
    private int afterSaleApply = 0;

    /**
     * The shown code has no setter for this field. It is set only by Gson from is_distribute or by
     * the parcel constructor, and it starts at 0.
     */
    private int is_distribute = 0;

    private String is_cancel;
    /**
     * Gson fills vendorId from stationed_user_id and shopName below from stationed_company_name.
     * Both are parcelled right after product_list.
     */
    @SerializedName("stationed_user_id")
    private long vendorId;

    @SerializedName("stationed_company_name")
    private String shopName;

    /**
     * product_count is an int here, while ListProductBean keeps its product_count as a String.
     */
    private int product_count;

    private int id;
    private String create_date;
    private String order_number;
    private String order_type;
    private int order_state;
    private String logistics_money;
    private String df_money;
    private int is_pre_order_create;
    /**
     * Gson fills this from is_return as a String, unlike the int is_return in ListProductBean, so
     * checks against it compare text.
     */
    @SerializedName("is_return")
    private String isReturn;
    private String order_state_name;
    private String order_state_color;
    private String group_state_name;
    private String activity_type_name;
    private String group_state_color;
    private String activity_type_color;
    /**
     * Each element goes through writeTypedList and is restored by OrderProductBean.CREATOR, so
     * OrderProductBean must be Parcelable with its own matching read and write order.
     */
    private List<OrderProductBean> product_list;
    /**
     * In the parcel, warehouse_id and warehouse_name travel together, between df_money and
     * product_money.
     */
    private int warehouse_id;
    private String warehouse_name;
    private String product_money;
    private String return_state;
    private String total_money;
    private String surplus_money;

    public int getIs_distribute() {
        return is_distribute;
    }

    /**
     * Returns true only when is_distribute is exactly 1. The default 0 and any other value, such
     * as 2, give false.
     */
    public boolean isShowDistribute() {
        return getIs_distribute() ==1;
    }

    public int getAfterSaleApply() {
        return afterSaleApply;
    }

    public void setAfterSaleApply(int afterSaleApply) {
        this.afterSaleApply = afterSaleApply;
    }

    public String getIs_cancel() {
        return is_cancel;
    }

    public void setIs_cancel(String is_cancel) {
        this.is_cancel = is_cancel;
    }

    public List<OrderProductBean> getProduct_list() {
        return product_list;
    }

    public void setProduct_list(List<OrderProductBean> product_list) {
        this.product_list = product_list;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public int getOrder_state() {
        return order_state;
    }

    public void setOrder_state(int order_state) {
        this.order_state = order_state;
    }

    public String getLogistics_money() {
        return logistics_money;
    }

    public void setLogistics_money(String logistics_money) {
        this.logistics_money = logistics_money;
    }

    public String getDf_money() {
        return df_money;
    }

    public int getWarehouse_id() {
        return warehouse_id;
    }

    public void setWarehouse_id(int warehouse_id) {
        this.warehouse_id = warehouse_id;
    }

    public String getWarehouse_name() {
        return warehouse_name;
    }

    public void setWarehouse_name(String warehouse_name) {
        this.warehouse_name = warehouse_name;
    }

    public void setDf_money(String df_money) {
        this.df_money = df_money;
    }

    public String getProduct_money() {
        return product_money;
    }

    public void setProduct_money(String product_money) {
        this.product_money = product_money;
    }

    public int getProduct_count() {
        return product_count;
    }

    public void setProduct_count(int product_count) {
        this.product_count = product_count;
    }

    public String getReturn_state() {
        return return_state;
    }

    public void setReturn_state(String return_state) {
        this.return_state = return_state;
    }

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public String getSurplus_money() {
        return surplus_money;
    }

    public void setSurplus_money(String surplus_money) {
        this.surplus_money = surplus_money;
    }

    public int  getIs_pre_order_create() {
        return is_pre_order_create;
    }

    public void setIs_pre_order_create(int is_pre_order_create) {
        this.is_pre_order_create = is_pre_order_create;
    }

    public String getIsReturn() {
        return isReturn;
    }

    public void setIsReturn(String isReturn) {
        this.isReturn = isReturn;
    }

    public String getOrder_state_name() {
        return order_state_name;
    }

    public void setOrder_state_name(String order_state_name) {
        this.order_state_name = order_state_name;
    }

    public String getOrder_state_color() {
        return order_state_color;
    }

    public void setOrder_state_color(String order_state_color) {
        this.order_state_color = order_state_color;
    }

    public String getGroup_state_name() {
        return group_state_name;
    }

    public void setGroup_state_name(String group_state_name) {
        this.group_state_name = group_state_name;
    }

    public String getActivity_type_name() {
        return activity_type_name;
    }

    public void setActivity_type_name(String activity_type_name) {
        this.activity_type_name = activity_type_name;
    }

    public String getGroup_state_color() {
        return group_state_color;
    }

    public void setGroup_state_color(String group_state_color) {
        this.group_state_color = group_state_color;
    }

    public String getActivity_type_color() {
        return activity_type_color;
    }

    public void setActivity_type_color(String activity_type_color) {
        this.activity_type_color = activity_type_color;
    }

    /**
     * A static accessor that returns the same CREATOR instance declared below.
     */
    public static Creator<OrderBean> getCREATOR() {
        return CREATOR;
    }

    /**
     * Reads 27 values in the order writeToParcel writes them. That order differs from the field
     * declaration order. For example, product_count is read between product_money and
     * return_state.
     */
    protected OrderBean(Parcel in) {
        is_cancel = in.readString();
        id = in.readInt();
        create_date = in.readString();
        order_number = in.readString();
        order_type = in.readString();
        order_state = in.readInt();
        logistics_money = in.readString();
        df_money = in.readString();
        warehouse_id = in.readInt();
        warehouse_name = in.readString();
        product_money = in.readString();
        product_count = in.readInt();
        return_state = in.readString();
        total_money = in.readString();
        surplus_money = in.readString();
        isReturn = in.readString();
        order_state_name = in.readString();
        order_state_color = in.readString();
        group_state_name = in.readString();
        activity_type_name = in.readString();
        group_state_color = in.readString();
        activity_type_color = in.readString();
        // A product_list that was written as null comes back as null, not as an empty list.
        product_list = in.createTypedArrayList(OrderProductBean.CREATOR);
        // vendorId is a long, so it needs readLong here. Reading it with readInt would misalign
        // shopName and both ints that follow.
        vendorId = in.readLong();
        shopName = in.readString();
        afterSaleApply = in.readInt();
        is_distribute = in.readInt();
    }

    /**
     * The framework and getCREATOR use this to rebuild orders from a parcel and to allocate typed
     * arrays of them.
     */
    public static final Creator<OrderBean> CREATOR = new Creator<OrderBean>() {
        @Override
        public OrderBean createFromParcel(Parcel in) {
            return new OrderBean(in);
        }

        @Override
        public OrderBean[] newArray(int size) {
            return new OrderBean[size];
        }
    };

    public long getVendorId() {
        return vendorId;
    }

    public void setVendorId(long vendorId) {
        this.vendorId = vendorId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(is_cancel);
        dest.writeInt(id);
        dest.writeString(create_date);
        dest.writeString(order_number);
        dest.writeString(order_type);
        dest.writeInt(order_state);
        dest.writeString(logistics_money);
        dest.writeString(df_money);
        dest.writeInt(warehouse_id);
        dest.writeString(warehouse_name);
        dest.writeString(product_money);
        dest.writeInt(product_count);
        dest.writeString(return_state);
        dest.writeString(total_money);
        dest.writeString(surplus_money);
        dest.writeString(isReturn);
        dest.writeString(order_state_name);
        dest.writeString(order_state_color);
        dest.writeString(group_state_name);
        dest.writeString(activity_type_name);
        dest.writeString(group_state_color);
        dest.writeString(activity_type_color);
        // writeTypedList calls writeToParcel on each OrderProductBean, so the products are nested
        // inside this parcel in list order.
        dest.writeTypedList(product_list);
        dest.writeLong(vendorId);
        dest.writeString(shopName);
        dest.writeInt(afterSaleApply);
        dest.writeInt(is_distribute);
    }
}
