/*
 * Carries one advertisement entry and can be passed between Android components as a Parcel.
 * writeToParcel writes the long id and then seven strings in a fixed order. The Parcel
 * constructor, reached through CREATOR, reads them back in that same order. A field added, removed
 * or reordered in one place must change the same way in the other, or values land in the wrong
 * fields. The class declares only that Parcel constructor.
 */
package com.vallevel.platform.bean.main.category;

import android.os.Parcel;
import android.os.Parcelable;

public class AdItemBean implements Parcelable {

    private long dvertising_id;
    private String dvertising_name;
    private String type;
    private String file_url;
    private String link_url;

    private String link_type;   //0仅展示  2第三方链接  3商品详情
    private String page_id;     //商品详情id
    private String itemnumber;  //商品详情货号

    /**
     * Reads must mirror writeToParcel exactly: readLong first for the id, then readString for each
     * text field in declaration order; a null string written there comes back as null.
     */
    protected AdItemBean(Parcel in) {
        dvertising_id = in.readLong();
        dvertising_name = in.readString();
        type = in.readString();
        file_url = in.readString();
        link_url = in.readString();
        link_type = in.readString();
        page_id = in.readString();
        itemnumber = in.readString();
    }

    /**
     * Android uses this static field to rebuild instances from a Parcel; newArray returns an array
     * of the given size with every slot null.
     */
    public static final Creator<AdItemBean> CREATOR = new Creator<AdItemBean>() {
        @Override
        public AdItemBean createFromParcel(Parcel in) {
            return new AdItemBean(in);
        }

        @Override
        public AdItemBean[] newArray(int size) {
            return new AdItemBean[size];
        }
    };

    public void setDvertising_name(String dvertising_name) {
        this.dvertising_name = dvertising_name;
    }

    public String getLink_type() {
        return link_type;
    }

    public void setLink_type(String link_type) {
        this.link_type = link_type;
    }

    public String getPage_id() {
        return page_id;
    }

    public void setPage_id(String page_id) {
        this.page_id = page_id;
    }

    public String getItemnumber() {
        return itemnumber;
    }

    public void setItemnumber(String itemnumber) {
        this.itemnumber = itemnumber;
    }

    public long getDvertising_id() {
        return dvertising_id;
    }

    public void setDvertising_id(long dvertising_id) {
        this.dvertising_id = dvertising_id;
    }

    public String getDvertising_name() {
        return dvertising_name;
    }

    /**
     * Assigns the same field as setDvertising_name.
     */
    public void setDvertising_(String dvertising_name) {
        this.dvertising_name = dvertising_name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(dvertising_id);
        dest.writeString(dvertising_name);
        dest.writeString(type);
        dest.writeString(file_url);
        dest.writeString(link_url);
        dest.writeString(link_type);
        dest.writeString(page_id);
        dest.writeString(itemnumber);
    }
}
