/*
 * Carries one order-confirmation request between Android components as a Parcelable: a warehouse,
 * an optional stationed user, a distribution flag and a list of cart products. writeToParcel and
 * the Parcel constructor must stay in lockstep. Both walk the same sequence: warehouse_id, then a
 * presence byte with an optional stationed_user_id, then is_distribute, then product_list. Adding
 * or reordering a field on one side only corrupts every field read after it.
 */
package com.vallevel.platform.bean.confirmorder;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallevel.platform.bean.main.shoppingcart.BuyoutConfirmProductListBean;

import java.util.List;

public class ConfirmOrderBean implements Parcelable {
    private long warehouse_id;
    /**
     * Boxed so the value can be absent; the parcel code records that absence with a marker byte
     * instead of a sentinel number.
     */
    private Long stationed_user_id;
    private int is_distribute;
    private List<BuyoutConfirmProductListBean> product_list;

    public ConfirmOrderBean() {
    }

    protected ConfirmOrderBean(Parcel in) {
        warehouse_id = in.readLong();
        // Byte 0 means the writer held null and no long follows, so reading a long here would
        // consume the next field's bytes.
        if (in.readByte() == 0) {
            stationed_user_id = null;
        } else {
            stationed_user_id = in.readLong();
        }
        is_distribute = in.readInt();
        // Passing the element CREATOR rebuilds each entry as a BuyoutConfirmProductListBean; a
        // list written as null comes back as null.
        product_list = in.createTypedArrayList(BuyoutConfirmProductListBean.CREATOR);
    }

    public static final Creator<ConfirmOrderBean> CREATOR = new Creator<ConfirmOrderBean>() {
        @Override
        public ConfirmOrderBean createFromParcel(Parcel in) {
            return new ConfirmOrderBean(in);
        }

        @Override
        public ConfirmOrderBean[] newArray(int size) {
            return new ConfirmOrderBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(warehouse_id);
        if (stationed_user_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(stationed_user_id);
        }
        dest.writeInt(is_distribute);
        dest.writeTypedList(product_list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<BuyoutConfirmProductListBean> getProduct_list() {
        return product_list;
    }

    public long getStationed_user_id() {
        // Collapses null to 0, so callers cannot tell an absent stationed user from an id of 0.
        // For example, a bean read back after writing null returns 0L here.
        return stationed_user_id == null ? 0L : stationed_user_id;
    }

    public void setStationed_user_id(Long stationed_user_id) {
        this.stationed_user_id = stationed_user_id;
    }

    public int getIs_distribute() {
        return is_distribute;
    }

    public void setIs_distribute(int is_distribute) {
        this.is_distribute = is_distribute;
    }

    public void setProduct_list(List<BuyoutConfirmProductListBean> product_list) {
        this.product_list = product_list;
    }

    public long getWarehouse_id() {
        return warehouse_id;
    }

    public void setWarehouse_id(long warehouse_id) {
        this.warehouse_id = warehouse_id;
    }
}
