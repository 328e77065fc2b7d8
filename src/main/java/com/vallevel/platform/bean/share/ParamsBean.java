/*
 * Holds one name/value parameter row of a product's details. It can be parcelled between Android
 * components and shown as a typed row in a multi-item adapter from the
 * BaseRecyclerViewAdapterHelper library. The Parcel constructor reads the five fields in the same
 * order writeToParcel writes them, and getItemType tells the adapter which row layout to use.
 */
package com.vallevel.platform.bean.share;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 共享：产品详情参数
 * */
public class ParamsBean implements Parcelable , MultiItemEntity {
    private int id;//"ID",
    private String product_itemnumber;//"产品货号",
    private String param_name;//"参数名称",
    private String param_value;//"参数值"
    private int order_number;//"排序号"

    /**
     * Leaves every field at its default: 0 for the ints and null for the strings. Values are then
     * filled in through the setters.
     */
    public ParamsBean() {
    }

    /**
     * The read order must mirror writeToParcel exactly; reordering either side shifts every later
     * field.
     */
    protected ParamsBean(Parcel in) {
        id = in.readInt();
        product_itemnumber = in.readString();
        param_name = in.readString();
        param_value = in.readString();
        order_number = in.readInt();
    }

    public static final Creator<ParamsBean> CREATOR = new Creator<ParamsBean>() {
        @Override
        public ParamsBean createFromParcel(Parcel in) {
            return new ParamsBean(in);
        }

        @Override
        public ParamsBean[] newArray(int size) {
            return new ParamsBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProduct_itemnumber() {
        return product_itemnumber;
    }

    public void setProduct_itemnumber(String product_itemnumber) {
        this.product_itemnumber = product_itemnumber;
    }

    public String getParam_name() {
        return param_name;
    }

    public void setParam_name(String param_name) {
        this.param_name = param_name;
    }

    public String getParam_value() {
        return param_value;
    }

    public void setParam_value(String param_value) {
        this.param_value = param_value;
    }

    public int getOrder_number() {
        return order_number;
    }

    public void setOrder_number(int order_number) {
        this.order_number = order_number;
    }

    /**
     * Keep this sequence in step with the Parcel constructor above: int, three strings, int.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(product_itemnumber);
        dest.writeString(param_name);
        dest.writeString(param_value);
        dest.writeInt(order_number);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Every instance returns the same constant, so all parameter rows share one view type in the
     * multi-item adapter.
     */
    @Override
    public int getItemType() {
        return 2;//参数
    }
}
