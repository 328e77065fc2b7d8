package com.vallevel.platform.utils;

import android.os.Parcel;
import android.os.Parcelable;

/** Copies a Parcelable through a Parcel, so the copy shares no mutable state with the source. */
public class DeepCopy {
    public static <T extends Parcelable> T copy(T source) {
        if (source == null) return null;
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeParcelable(source, 0);
            parcel.setDataPosition(0);
            return parcel.readParcelable(source.getClass().getClassLoader());
        } finally {
            parcel.recycle();
        }
    }
}
