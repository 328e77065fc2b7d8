/*
 * Carries a pre-order from the cart to the confirm screen as a Parcel: an activity id plus the
 * chosen SKU ids and counts, each joined into one string. The sender fills it through the setters.
 * writeToParcel and the Parcel constructor must handle the same three fields in the same order, a
 * long and then two strings, and CREATOR is the hook Android calls to rebuild an instance.
 */
package com.vallevel.platform.bean.main.shoppingcart;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A booking (pre-order) handed to the confirm-order screen: the activity and the chosen SKU ids
 * with their counts, each joined by commas.
 */
public class ConfirmPreOrderBean implements Parcelable {
    private long activity_id;
    /**
     * The ids and the counts are each one comma-joined string, not a list, and nothing here checks
     * that both strings have the same number of entries.
     */
    private String order_sku_ids;
    private String order_sku_counts;

    public ConfirmPreOrderBean() {
    }

    /**
     * Reads back in the order writeToParcel wrote: activity_id, then the ids, then the counts.
     * Swapping any two reads would put the values in the wrong fields.
     */
    protected ConfirmPreOrderBean(Parcel in) {
        activity_id = in.readLong();
        order_sku_ids = in.readString();
        order_sku_counts = in.readString();
    }

    public long getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(long activity_id) {
        this.activity_id = activity_id;
    }

    public String getOrder_sku_ids() {
        return order_sku_ids;
    }

    public void setOrder_sku_ids(String order_sku_ids) {
        this.order_sku_ids = order_sku_ids;
    }

    public String getOrder_sku_counts() {
        return order_sku_counts;
    }

    public void setOrder_sku_counts(String order_sku_counts) {
        this.order_sku_counts = order_sku_counts;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the Parcel constructor's order. A null string is written and read back as
        // null.
        dest.writeLong(activity_id);
        dest.writeString(order_sku_ids);
        dest.writeString(order_sku_counts);
    }

    @Override
    public int describeContents() {
        // 0 because the object holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this field by the name CREATOR when unparcelling, so it has to stay public
     * static final.
     */
    public static final Creator<ConfirmPreOrderBean> CREATOR = new Creator<ConfirmPreOrderBean>() {
        @Override
        public ConfirmPreOrderBean createFromParcel(Parcel in) {
            return new ConfirmPreOrderBean(in);
        }

        @Override
        public ConfirmPreOrderBean[] newArray(int size) {
            return new ConfirmPreOrderBean[size];
        }
    };
}
