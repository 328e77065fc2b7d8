/*
 * Carries image URLs and a start index to the photo viewer as a Parcel. The sender calls setList
 * and setIndex. writeToParcel writes the index and then the list, the Parcel constructor reads
 * them back in that order, and CREATOR is the entry point Android uses.
 */
package com.vallevel.platform.bean.product;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Images handed to the photo viewer: the image URLs and the index of the one shown first.
 */
public class DescribeBean implements Parcelable {
    /**
     * Nothing here bounds the index by the list size, so with two URLs only 0 and 1 point at an
     * image.
     */
    private int index;
    /**
     * Starts empty so that getList on a new instance is not null, but setList(null) undoes this.
     */
    private List<String> list = new ArrayList<>();

    public DescribeBean() {
    }

    protected DescribeBean(Parcel in) {
        index = in.readInt();
        // createStringArrayList returns a new ArrayList, or null when a null list was written.
        list = in.createStringArrayList();
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeStringList(list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DescribeBean> CREATOR = new Creator<DescribeBean>() {
        @Override
        public DescribeBean createFromParcel(Parcel in) {
            return new DescribeBean(in);
        }

        @Override
        public DescribeBean[] newArray(int size) {
            return new DescribeBean[size];
        }
    };
}
