/*
 * Carries one delivery address, with its region ids and names, contact details and flags. As a
 * Parcelable it can cross Android component boundaries, and as a MultiItemEntity it can appear in
 * a multi-type list. writeToParcel flattens the seventeen fields in a fixed order, and CREATOR
 * rebuilds an instance through the Parcel constructor, which reads them back in that same order.
 * Both sequences must stay aligned: reordering or adding a field on one side only shifts every
 * later read and corrupts the restored object. getItemType always reports type 0, so every address
 * uses a single view type.
 */
package com.vallevel.platform.bean.main.my;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class AddressBean implements Parcelable,MultiItemEntity {

    /**
     * Region names are stored alongside the numeric ids below. Nothing here keeps a name in step
     * with its id, so setting one never updates the other.
     */
    private String province_name;
    private String city_name;
    private String county_name;
    private int id;
    private int user_id;
    private String receiving_name;
    private int receiving_address_province_id;
    private int receiving_address_city_id;
    private int receiving_address_county_id;
    private String receiving_address_details;
    private String receiving_phone;
    private String receiving_postcode;
    /**
     * is_default, address_type and is_exist are plain int codes that default to 0; no values are
     * checked.
     */
    private int is_default;
    private int address_type;
    private String receiving_compamy;
    private int is_exist;

    /**
     * The only boolean field; it is parcelled as a single byte.
     */
    private boolean isSelect;



    /**
     * This is the only declared constructor, so Java provides no no-argument one; code outside the
     * package or subclasses reaches it through CREATOR. Each read must match the type and position
     * of the corresponding write in writeToParcel.
     */
    protected AddressBean(Parcel in) {
        province_name = in.readString();
        city_name = in.readString();
        county_name = in.readString();
        id = in.readInt();
        user_id = in.readInt();
        receiving_name = in.readString();
        receiving_address_province_id = in.readInt();
        receiving_address_city_id = in.readInt();
        receiving_address_county_id = in.readInt();
        receiving_address_details = in.readString();
        receiving_phone = in.readString();
        receiving_postcode = in.readString();
        is_default = in.readInt();
        address_type = in.readInt();
        receiving_compamy = in.readString();
        is_exist = in.readInt();
        // Any nonzero byte restores true, matching the 1 or 0 that writeToParcel writes.
        isSelect = in.readByte() != 0;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * Required by the Parcelable contract: Android looks up this static field to unparcel
     * AddressBean, and newArray sizes typed arrays for lists of them.
     */
    public static final Creator<AddressBean> CREATOR = new Creator<AddressBean>() {
        @Override
        public AddressBean createFromParcel(Parcel in) {
            return new AddressBean(in);
        }

        @Override
        public AddressBean[] newArray(int size) {
            return new AddressBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getReceiving_name() {
        return receiving_name;
    }

    public void setReceiving_name(String receiving_name) {
        this.receiving_name = receiving_name;
    }

    public int getReceiving_address_province_id() {
        return receiving_address_province_id;
    }

    public void setReceiving_address_province_id(int receiving_address_province_id) {
        this.receiving_address_province_id = receiving_address_province_id;
    }

    public int getReceiving_address_city_id() {
        return receiving_address_city_id;
    }

    public void setReceiving_address_city_id(int receiving_address_city_id) {
        this.receiving_address_city_id = receiving_address_city_id;
    }

    public int getReceiving_address_county_id() {
        return receiving_address_county_id;
    }

    public void setReceiving_address_county_id(int receiving_address_county_id) {
        this.receiving_address_county_id = receiving_address_county_id;
    }

    public String getReceiving_address_details() {
        return receiving_address_details;
    }

    public void setReceiving_address_details(String receiving_address_details) {
        this.receiving_address_details = receiving_address_details;
    }

    public String getReceiving_phone() {
        return receiving_phone;
    }

    public void setReceiving_phone(String receiving_phone) {
        this.receiving_phone = receiving_phone;
    }

    public String getReceiving_postcode() {
        return receiving_postcode;
    }

    public void setReceiving_postcode(String receiving_postcode) {
        this.receiving_postcode = receiving_postcode;
    }

    public int getIs_default() {
        return is_default;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }

    public int getAddress_type() {
        return address_type;
    }

    public void setAddress_type(int address_type) {
        this.address_type = address_type;
    }

    public String getReceiving_compamy() {
        return receiving_compamy;
    }

    public void setReceiving_compamy(String receiving_compamy) {
        this.receiving_compamy = receiving_compamy;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getCounty_name() {
        return county_name;
    }

    public void setCounty_name(String county_name) {
        this.county_name = county_name;
    }

    /**
     * Returns the same CREATOR instance held in the static field.
     */
    public static Creator<AddressBean> getCREATOR() {
        return CREATOR;
    }

    public int getIs_exist() {
        return is_exist;
    }

    public void setIs_exist(int is_exist) {
        this.is_exist = is_exist;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(province_name);
        dest.writeString(city_name);
        dest.writeString(county_name);
        dest.writeInt(id);
        dest.writeInt(user_id);
        dest.writeString(receiving_name);
        dest.writeInt(receiving_address_province_id);
        dest.writeInt(receiving_address_city_id);
        dest.writeInt(receiving_address_county_id);
        dest.writeString(receiving_address_details);
        dest.writeString(receiving_phone);
        dest.writeString(receiving_postcode);
        dest.writeInt(is_default);
        dest.writeInt(address_type);
        dest.writeString(receiving_compamy);
        dest.writeInt(is_exist);
        // Encodes the flag as byte 1 or 0, which the constructor decodes with != 0.
        dest.writeByte((byte) (isSelect ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
