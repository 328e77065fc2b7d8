/*
 * Holds one SKU line of a returned product: size, color, specs, item number, counts and unit
 * price. Gson fills it from JSON, and it is carried as a Parcelable. It extends
 * BaseReturnProductBean so it can sit as a child row under a ReturnProductBean. It reports item
 * type 1 so an adapter renders it apart from the product row. The fields declared here go through
 * the parcel in one fixed order, shared by the parcel constructor and writeToParcel.
 */
package com.vallevel.platform.bean.main.my.exchange;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

public class ReturnSkuBean extends BaseReturnProductBean implements Parcelable, MultiItemEntity {

    private String product_size;
    private String product_sku;

    private int selectedCount;
    /**
     * Gson reads this from the JSON key sku_count, not from the field name. selectedCount above is
     * matched by its own field name.
     */
    @SerializedName("sku_count")
    private int skuMaxCount;
    private String product_color;
    private String product_specs;
    private String codenumber;
    private String product_itemnumber;
    /**
     * count is a String in this class, while ReturnProductBean keeps count as an int, so moving a
     * value between the two needs a conversion.
     */
    private String count;

    /**
     * Reads values in the same order writeToParcel writes them. unitPrice is read last even though
     * it is declared further down. Its "0.0" initializer runs first and is then replaced by
     * whatever string was written, null included.
     */
    protected ReturnSkuBean(Parcel in) {
        product_size = in.readString();
        product_sku = in.readString();
        selectedCount = in.readInt();
        skuMaxCount = in.readInt();
        product_color = in.readString();
        product_specs = in.readString();
        codenumber = in.readString();
        product_itemnumber = in.readString();
        count = in.readString();
        unitPrice = in.readString();
    }

    /**
     * The framework hook that rebuilds a ReturnSkuBean from a parcel. ReturnProductBean passes it
     * to createTypedArrayList to restore its sku_list.
     */
    public static final Creator<ReturnSkuBean> CREATOR = new Creator<ReturnSkuBean>() {
        @Override
        public ReturnSkuBean createFromParcel(Parcel in) {
            return new ReturnSkuBean(in);
        }

        @Override
        public ReturnSkuBean[] newArray(int size) {
            return new ReturnSkuBean[size];
        }
    };

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getProduct_itemnumber() {
        return product_itemnumber;
    }

    public void setProduct_itemnumber(String product_itemnumber) {
        this.product_itemnumber = product_itemnumber;
    }

    public String getProduct_size() {
        return product_size;
    }

    public void setProduct_size(String product_size) {
        this.product_size = product_size;
    }

    public String getProduct_sku() {
        return product_sku;
    }

    public void setProduct_sku(String product_sku) {
        this.product_sku = product_sku;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    public int getSkuMaxCount() {
        return skuMaxCount;
    }

    public void setSkuMaxCount(int skuMaxCount) {
        this.skuMaxCount = skuMaxCount;
    }

    public String getProduct_color() {
        return product_color;
    }

    public void setProduct_color(String product_color) {
        this.product_color = product_color;
    }

    public String getProduct_specs() {
        return product_specs;
    }

    public void setProduct_specs(String product_specs) {
        this.product_specs = product_specs;
    }

    public String getCodenumber() {
        return codenumber;
    }

    public void setCodenumber(String codenumber) {
        this.codenumber = codenumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getItemType() {
        // Type 1 marks a SKU child row, separate from the product-row type 0 of ReturnProductBean.
        return 1;
    }

    /**
     * Gson maps product_unit_price onto this field. Because the class has a public no-argument
     * constructor, the "0.0" default stays in place when the key is absent from the JSON.
     */
    @SerializedName("product_unit_price")
    private String unitPrice="0.0";

    public ReturnSkuBean() {
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(product_size);
        dest.writeString(product_sku);
        dest.writeInt(selectedCount);
        dest.writeInt(skuMaxCount);
        dest.writeString(product_color);
        dest.writeString(product_specs);
        dest.writeString(codenumber);
        dest.writeString(product_itemnumber);
        dest.writeString(count);
        dest.writeString(unitPrice);
    }
}
