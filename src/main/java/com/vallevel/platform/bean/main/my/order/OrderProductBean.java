/*
 * Models one product line in an order. It can be sent between Android components as a Parcelable
 * and can be shown as a row in a multi-type BaseRecyclerViewAdapterHelper adapter. The Parcel
 * constructor and writeToParcel must read and write the same fields in the same order, or every
 * value after the first mismatch lands in the wrong field.
 */
package com.vallevel.platform.bean.main.my.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class OrderProductBean implements  Parcelable, MultiItemEntity {

    private String product_unit_price;
    private int count;
    private String product_name;
    private String product_img_url;
    private String itemnumber;
    private String group_state_name;
    private String group_state_color;

    // 0--非退货 1--退货
    private String is_return;


    /**
     * A string here, so test it against "0" or "1" with equals.
     */
    public String getIs_return() {
        return is_return;
    }

    public void setIs_return(String is_return) {
        this.is_return = is_return;
    }

    public String getProduct_unit_price() {
        return product_unit_price;
    }

    public void setProduct_unit_price(String product_unit_price) {
        this.product_unit_price = product_unit_price;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_img_url() {
        return product_img_url;
    }

    public void setProduct_img_url(String product_img_url) {
        this.product_img_url = product_img_url;
    }


    public String getGroup_state_name() {
        return group_state_name;
    }

    public void setGroup_state_name(String group_state_name) {
        this.group_state_name = group_state_name;
    }

    public String getGroup_state_color() {
        return group_state_color;
    }

    public void setGroup_state_color(String group_state_color) {
        this.group_state_color = group_state_color;
    }

    public String getItemnumber() {
        return itemnumber;
    }

    public void setItemnumber(String itemnumber) {
        this.itemnumber = itemnumber;
    }

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in exactly the order writeToParcel writes. A new field must go at the same position in
     * both methods; for example, swapping is_return and itemnumber here would silently exchange
     * their values.
     */
    protected OrderProductBean(Parcel in) {
        this.product_unit_price = in.readString();
        this.count = in.readInt();
        this.product_name = in.readString();
        this.product_img_url = in.readString();
        this.itemnumber = in.readString();
        this.is_return = in.readString();
        this.group_state_name = in.readString();
        this.group_state_color =in.readString();
    }

    /**
     * writeString accepts null, and the constructor reads that null back, so null fields survive
     * the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.product_unit_price);
        dest.writeInt(this.count);
        dest.writeString(this.product_name);
        dest.writeString(this.product_img_url);
        dest.writeString(this.itemnumber);
        dest.writeString(this.is_return);
        dest.writeString(this.group_state_name);
        dest.writeString(this.group_state_color);
    }

    /**
     * Every instance reports view type 0, so all rows of this kind share one layout.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * The Parcelable framework looks up this static field, which must be named CREATOR. newArray
     * only allocates an array of nulls.
     */
    public static final Creator<OrderProductBean> CREATOR = new Creator<OrderProductBean>() {
        @Override
        public OrderProductBean createFromParcel(Parcel source) {
            return new OrderProductBean(source);
        }

        @Override
        public OrderProductBean[] newArray(int size) {
            return new OrderProductBean[size];
        }
    };

}
