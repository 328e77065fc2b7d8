/*
 * Holds one size entry as three strings and flattens them into a Parcel, so a WithCodeGroupBean
 * can carry its list of sizes. WithCodeGroupBean rebuilds that list through this class's CREATOR.
 */
package com.vallevel.platform.bean.purchase;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One size of a with-code (box) group: the size and how many pieces of it the box holds.
 */
public class WithCodeSizeBean implements Parcelable {
    private String product_size;
    private String product_size_amount;
    private String unit;

    public String getProduct_size() {
        return product_size;
    }

    public void setProduct_size(String product_size) {
        this.product_size = product_size;
    }

    public String getProduct_size_amount() {
        return product_size_amount;
    }

    public void setProduct_size_amount(String product_size_amount) {
        this.product_size_amount = product_size_amount;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public WithCodeSizeBean() {
    }

    /**
     * Reads product_size, product_size_amount and unit in exactly the order writeToParcel writes
     * them. Swapping either side would, for example, put the amount into the size field. Null
     * strings survive the round trip.
     */
    protected WithCodeSizeBean(Parcel in) {
        product_size = in.readString();
        product_size_amount = in.readString();
        unit = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(product_size);
        dest.writeString(product_size_amount);
        dest.writeString(unit);
    }

    /**
     * 0 says the Parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel readers, including createTypedArrayList in WithCodeGroupBean, use this to rebuild
     * single entries and arrays.
     */
    public static final Creator<WithCodeSizeBean> CREATOR = new Creator<WithCodeSizeBean>() {
        @Override
        public WithCodeSizeBean createFromParcel(Parcel in) {
            return new WithCodeSizeBean(in);
        }

        @Override
        public WithCodeSizeBean[] newArray(int size) {
            return new WithCodeSizeBean[size];
        }
    };
}
