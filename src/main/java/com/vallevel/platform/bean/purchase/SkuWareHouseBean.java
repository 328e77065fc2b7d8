/*
 * Holds one warehouse's stock details for a SKU purchase, along with a selection flag and that
 * warehouse's colour list. It travels between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel must handle the fields in the same sequence, and the colour list
 * nests ProductColorBean parcels through its CREATOR. getWarehouse_type substitutes 1 when the
 * stored type is 0, but the raw stored value is what gets parcelled.
 */
package com.vallevel.platform.bean.purchase;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SkuWareHouseBean implements Parcelable {
    private int warehouse_id;//仓库ID
    private String warehouse_name;//仓库名称
    private int warehouse_count;//当前下单库存数量
    private String address_name;//仓库地址
    private int default_outstock;
    private int warehouse_type;//仓库类型，未设置时按 1 处理
    public boolean isSelect;//是否选中
    private List<ProductColorBean> colorBeanList;// "仓库尺码配色列表"

    /**
     * Reads fields in exactly the order writeToParcel writes them. isSelect comes first as a
     * single byte, and any non-zero byte reads back as true.
     */
    protected SkuWareHouseBean(Parcel in) {
        isSelect = in.readByte() != 0;
        warehouse_id = in.readInt();
        warehouse_name = in.readString();
        warehouse_count = in.readInt();
        address_name = in.readString();
        default_outstock = in.readInt();
        warehouse_type = in.readInt();
        // A null list written by writeTypedList reads back here as null, not as an empty list.
        colorBeanList = in.createTypedArrayList(ProductColorBean.CREATOR);
    }

    public static final Creator<SkuWareHouseBean> CREATOR = new Creator<SkuWareHouseBean>() {
        @Override
        public SkuWareHouseBean createFromParcel(Parcel in) {
            return new SkuWareHouseBean(in);
        }

        @Override
        public SkuWareHouseBean[] newArray(int size) {
            return new SkuWareHouseBean[size];
        }
    };

    /**
     * The int field defaults to 0 when nothing set it, so 0 maps to 1. For example, a stored 0
     * returns 1 and a stored 2 returns 2.
     */
    public int getWarehouse_type() {
        return warehouse_type == 0 ? 1 : warehouse_type;
    }

    public String getAddress_name() {
        return address_name;
    }

    public void setAddress_name(String address_name) {
        this.address_name = address_name;
    }

    public int getDefault_outstock() {
        return default_outstock;
    }

    public void setDefault_outstock(int default_outstock) {
        this.default_outstock = default_outstock;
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

    public int getWarehouse_count() {
        return warehouse_count;
    }

    public void setWarehouse_count(int warehouse_count) {
        this.warehouse_count = warehouse_count;
    }

    public List<ProductColorBean> getColorBeanList() {
        return colorBeanList;
    }

    public void setColorBeanList(List<ProductColorBean> colorBeanList) {
        this.colorBeanList = colorBeanList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // 写入顺序须与 Parcel 构造方法的读取顺序一致
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeInt(warehouse_id);
        dest.writeString(warehouse_name);
        dest.writeInt(warehouse_count);
        dest.writeString(address_name);
        dest.writeInt(default_outstock);
        // Writes the raw field, not the getter's result, so an unset type stays 0 after a round
        // trip.
        dest.writeInt(warehouse_type);
        // Each element is written through its own writeToParcel, and the constructor rebuilds it
        // with ProductColorBean.CREATOR.
        dest.writeTypedList(colorBeanList);
    }
}
