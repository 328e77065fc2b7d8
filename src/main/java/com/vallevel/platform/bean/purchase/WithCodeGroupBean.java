/*
 * Carries a group name, a selection flag and a list of WithCodeSizeBean entries, and lets them
 * pass between Android components inside a Parcel. The protected constructor reads the fields in
 * the same order that writeToParcel writes them, and CREATOR gives Parcel readers access to that
 * constructor.
 */
package com.vallevel.platform.bean.purchase;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A with-code (box) group of a product and its sizes; isSelect marks the group shown.
 */
public class WithCodeGroupBean implements Parcelable {
    private String group;
    private boolean select;
    private List<WithCodeSizeBean> sizeBeanList;

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public List<WithCodeSizeBean> getSizeBeanList() {
        return sizeBeanList;
    }

    public void setSizeBeanList(List<WithCodeSizeBean> sizeBeanList) {
        this.sizeBeanList = sizeBeanList;
    }

    public WithCodeGroupBean() {
    }

    protected WithCodeGroupBean(Parcel in) {
        group = in.readString();
        // The flag travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        select = in.readByte() != 0;
        // writeTypedList writes a null list as a length of -1, so it comes back here as null, not
        // as an empty list.
        sizeBeanList = in.createTypedArrayList(WithCodeSizeBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(group);
        dest.writeByte((byte) (select ? 1 : 0));
        dest.writeTypedList(sizeBeanList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WithCodeGroupBean> CREATOR = new Creator<WithCodeGroupBean>() {
        @Override
        public WithCodeGroupBean createFromParcel(Parcel in) {
            return new WithCodeGroupBean(in);
        }

        @Override
        public WithCodeGroupBean[] newArray(int size) {
            return new WithCodeGroupBean[size];
        }
    };
}
