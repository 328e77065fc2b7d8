/*
 * Holds the full product for the detail page and also serves as the header row of the custom-order
 * list, answering item type 0. Most fields have only getters, and a few (item number, name, image,
 * the brand-custom and out-of-stock flags, and the deposit rate) can be set. As a Parcelable it
 * writes and reads only the item number, name, image URL and custom deposit rate, in that order. A
 * copy rebuilt from a Parcel therefore has every other field at its default: null strings, lists
 * and activityInfo, false booleans and 0 ints.
 */
package com.vallevel.platform.bean.product;

import android.os.Parcel;

import com.vallevel.platform.bean.purchase.BaseProductSkuBean;

import java.util.List;

/**
 * The product shown by the detail page (getProductBaseInfo); also the header row (item type 0) of
 * the custom-order list. Only the header fields travel in a Parcel.
 */
public class ProductDetailsHomeBean extends BaseProductSkuBean {
    private String itemnumber;
    private String product_name;
    private String product_img_url;
    private String product_subtitle;
    /**
     * Every price here is kept as text as received and has to be parsed, for example into
     * BigDecimal, before any arithmetic.
     */
    private String sale_price;
    private String old_price;
    private String ms_qj_price;
    private String suggested_price;
    private String custom_sale_price;
    /**
     * The stock count is a String here, unlike the int counts of the other beans, so it needs
     * parsing before any numeric comparison.
     */
    private String product_count;
    private String brand;
    private String year;
    private String season;
    private String type;
    private String sex;
    private String hide_basic_str;
    private List<String> all_img_url;
    /**
     * is_box_code and is_open_shop are booleans, while the other is_ fields below are ints, so the
     * two kinds are tested differently.
     */
    private boolean is_box_code;
    private boolean is_open_shop;
    private int is_custom;
    private int is_common_custom;
    private int is_brand_custom;
    private int is_outstock;
    private int state;
    private String stationed_user_id;
    private boolean collect;
    /**
     * This is null until filled, and it is always null in a copy rebuilt from a Parcel, so callers
     * must check it first.
     */
    private ProductActivityInfoBean activityInfo;
    private double custom_deposit_rate;

    public ProductDetailsHomeBean() {
    }

    /**
     * Reads three strings and then a double, exactly as writeToParcel writes them. A field added
     * to the Parcel must go into both places at the same position, or every later read shifts.
     */
    protected ProductDetailsHomeBean(Parcel in) {
        itemnumber = in.readString();
        product_name = in.readString();
        product_img_url = in.readString();
        custom_deposit_rate = in.readDouble();
    }

    public String getItemnumber() {
        return itemnumber;
    }

    public void setItemnumber(String itemnumber) {
        this.itemnumber = itemnumber;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_img_url() {
        return product_img_url;
    }

    public void setProduct_img_url(String product_img_url) {
        this.product_img_url = product_img_url;
    }

    public String getProduct_subtitle() {
        return product_subtitle;
    }

    public String getSale_price() {
        return sale_price;
    }

    public String getOld_price() {
        return old_price;
    }

    public String getMs_qj_price() {
        return ms_qj_price;
    }

    public String getSuggested_price() {
        return suggested_price;
    }

    public String getCustom_sale_price() {
        return custom_sale_price;
    }

    public String getProduct_count() {
        return product_count;
    }

    public String getBrand() {
        return brand;
    }

    public String getYear() {
        return year;
    }

    public String getSeason() {
        return season;
    }

    public String getType() {
        return type;
    }

    public String getSex() {
        return sex;
    }

    public String getHide_basic_str() {
        return hide_basic_str;
    }

    public List<String> getAll_img_url() {
        return all_img_url;
    }

    public boolean getIs_box_code() {
        return is_box_code;
    }

    public boolean getIs_open_shop() {
        return is_open_shop;
    }

    public int getIs_custom() {
        return is_custom;
    }

    public int getIs_common_custom() {
        return is_common_custom;
    }

    public int getIs_brand_custom() {
        return is_brand_custom;
    }

    public void setIs_brand_custom(int is_brand_custom) {
        this.is_brand_custom = is_brand_custom;
    }

    public int getIs_outstock() {
        return is_outstock;
    }

    public void setIs_outstock(int is_outstock) {
        this.is_outstock = is_outstock;
    }

    public int getState() {
        return state;
    }

    public String getStationed_user_id() {
        return stationed_user_id;
    }

    public boolean isCollect() {
        return collect;
    }

    public ProductActivityInfoBean getActivityInfo() {
        return activityInfo;
    }

    public double getCustom_deposit_rate() {
        return custom_deposit_rate;
    }

    public void setCustom_deposit_rate(double custom_deposit_rate) {
        this.custom_deposit_rate = custom_deposit_rate;
    }

    @Override
    public int getItemType() {
        // Type 0 marks the header row, so the SKU rows of the same list need other types.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itemnumber);
        dest.writeString(product_name);
        dest.writeString(product_img_url);
        dest.writeDouble(custom_deposit_rate);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are held.
        return 0;
    }

    /**
     * Rebuilds instances through the protected Parcel constructor.
     */
    public static final Creator<ProductDetailsHomeBean> CREATOR = new Creator<ProductDetailsHomeBean>() {
        @Override
        public ProductDetailsHomeBean createFromParcel(Parcel in) {
            return new ProductDetailsHomeBean(in);
        }

        @Override
        public ProductDetailsHomeBean[] newArray(int size) {
            return new ProductDetailsHomeBean[size];
        }
    };
}
