/*
 * Carries one product's buyout confirmation data as four strings: item number, SKU ids, SKU counts
 * and SKU money values. It implements Parcelable so it can be put into an Intent or Bundle.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, and CREATOR
 * is the static hook Android uses to rebuild instances.
 */
package com.vallevel.platform.bean.main.shoppingcart;

import android.os.Parcel;
import android.os.Parcelable;

public class BuyoutConfirmProductListBean implements Parcelable {

    /**
     * product_itemnumber : 7616550162
     * product_sku_ids : 249251
     * product_sku_counts : 1
     * product_sku_moneys : 249.00/1
     */

    private String product_itemnumber;
    private String product_sku_ids;
    private String product_sku_counts;
    private String product_sku_moneys;

    /**
     * Builds an empty instance to be filled through the setters; the Parcel constructor is
     * protected and is meant only for CREATOR.
     */
    public BuyoutConfirmProductListBean() {

    }

    /**
     * Reads the fields in the exact order writeToParcel wrote them. Because all four are strings,
     * swapping two reads would fail silently, for example by putting the SKU counts into the SKU
     * ids field.
     */
    protected BuyoutConfirmProductListBean(Parcel in) {
        product_itemnumber = in.readString();
        product_sku_ids = in.readString();
        product_sku_counts = in.readString();
        product_sku_moneys = in.readString();
    }

    public static final Creator<BuyoutConfirmProductListBean> CREATOR = new Creator<BuyoutConfirmProductListBean>() {
        @Override
        public BuyoutConfirmProductListBean createFromParcel(Parcel in) {
            return new BuyoutConfirmProductListBean(in);
        }

        @Override
        public BuyoutConfirmProductListBean[] newArray(int size) {
            return new BuyoutConfirmProductListBean[size];
        }
    };

    public String getProduct_itemnumber() {
        return product_itemnumber;
    }

    public void setProduct_itemnumber(String product_itemnumber) {
        this.product_itemnumber = product_itemnumber;
    }

    public String getProduct_sku_ids() {
        return product_sku_ids;
    }

    public void setProduct_sku_ids(String product_sku_ids) {
        this.product_sku_ids = product_sku_ids;
    }

    public String getProduct_sku_counts() {
        return product_sku_counts;
    }

    public void setProduct_sku_counts(String product_sku_counts) {
        this.product_sku_counts = product_sku_counts;
    }

    public String getProduct_sku_moneys() {
        return product_sku_moneys;
    }

    public void setProduct_sku_moneys(String product_sku_moneys) {
        this.product_sku_moneys = product_sku_moneys;
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(product_itemnumber);
        dest.writeString(product_sku_ids);
        dest.writeString(product_sku_counts);
        dest.writeString(product_sku_moneys);
    }
}
