/*
 * Holds an error code and a message, and is Parcelable so the pair can travel in an Intent or
 * Bundle. writeToParcel and the Parcel constructor must handle the same fields in the same order:
 * the int first, then the string.
 */
package com.vallevel.library.base;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Login state change (logout, session expired, ...): posted on the RxBus and passed to the login
 * screen in an Intent.
 */
public class LoginEvent implements Parcelable {
    private int errorCode;
    private String message;

    public LoginEvent(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    protected LoginEvent(Parcel in) {
        errorCode = in.readInt();
        message = in.readString();
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(errorCode);
        dest.writeString(message);
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no content flags are reported.
        return 0;
    }

    public static final Creator<LoginEvent> CREATOR = new Creator<LoginEvent>() {
        @Override
        public LoginEvent createFromParcel(Parcel in) {
            return new LoginEvent(in);
        }

        @Override
        public LoginEvent[] newArray(int size) {
            return new LoginEvent[size];
        }
    };
}
