/*
 * Moves one colour and its SKU list through a Parcel: writeToParcel writes the colour string and
 * then the typed SKU list, and the protected constructor reads them back in that same order via
 * CREATOR.
 */
package com.vallevel.platform.bean.main.my.exchange;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One colour of a returned product with its SKUs; travels inside a ReturnProductBean's parcel.
 */
public class ReturnColorBean implements Parcelable {
    private String product_color;
    private List<ReturnSkuBean> sku_list;

    protected ReturnColorBean(Parcel in) {
        product_color = in.readString();
        // Must follow readString, since Parcel values come back in the order they were written; a
        // list written as null comes back null.
        sku_list = in.createTypedArrayList(ReturnSkuBean.CREATOR);
    }

    public static final Creator<ReturnColorBean> CREATOR = new Creator<ReturnColorBean>() {
        @Override
        public ReturnColorBean createFromParcel(Parcel in) {
            return new ReturnColorBean(in);
        }

        @Override
        public ReturnColorBean[] newArray(int size) {
            return new ReturnColorBean[size];
        }
    };

    public String getProduct_color() {
        return product_color;
    }

    public List<ReturnSkuBean> getSku_list() {
        return sku_list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(product_color);
        dest.writeTypedList(sku_list);
    }
}
