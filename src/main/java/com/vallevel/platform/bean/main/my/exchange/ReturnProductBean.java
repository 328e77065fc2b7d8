/*
 * Holds one product row of a return request. Gson fills it from JSON, and it travels between
 * Android components as a Parcelable. As an expandable item of the adapter library it reports
 * level 1 and item type 0. Its children are BaseReturnProductBean entries such as ReturnSkuBean,
 * which reports type 1, so a list adapter can show a product row that opens into its SKU rows. The
 * parcel constructor reads fields in exactly the order writeToParcel writes them, so the two must
 * always change together.
 */
package com.vallevel.platform.bean.main.my.exchange;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReturnProductBean extends AbstractExpandableItem<BaseReturnProductBean>implements Parcelable,MultiItemEntity {


    private int warehouse_type;

    public ReturnProductBean() {
    }

    /**
     * Rebuilds the bean from a parcel made by writeToParcel. Each read takes the next value in
     * sequence, so a skipped read, or reading a String where an int was written, shifts every
     * later field.
     */
    protected ReturnProductBean(Parcel in) {
        warehouse_type = in.readInt();
        product_name = in.readString();
        product_img_url = in.readString();
        product_itemnumber = in.readString();
        totalCount = in.readInt();
        count = in.readInt();
        // createTypedArrayList gives back null when a null list was written, so color_list and
        // sku_list can come back null rather than empty. Each element is rebuilt through its own
        // CREATOR.
        color_list = in.createTypedArrayList(ReturnColorBean.CREATOR);
        sku_list = in.createTypedArrayList(ReturnSkuBean.CREATOR);
        imageList = in.createStringArrayList();
        amount = in.readString();
    }

    /**
     * The framework uses this to unparcel the bean and to allocate typed arrays of it.
     */
    public static final Creator<ReturnProductBean> CREATOR = new Creator<ReturnProductBean>() {
        @Override
        public ReturnProductBean createFromParcel(Parcel in) {
            return new ReturnProductBean(in);
        }

        @Override
        public ReturnProductBean[] newArray(int size) {
            return new ReturnProductBean[size];
        }
    };

    @Override
    public int getItemType() {
        // Type 0 lets a multi-type adapter pick the product-row layout, which is kept apart from
        // the SKU child rows that report type 1.
        return 0;
    }

    @Override
    public int getLevel() {
        return 1;//展开一层
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(warehouse_type);
        dest.writeString(product_name);
        dest.writeString(product_img_url);
        dest.writeString(product_itemnumber);
        dest.writeInt(totalCount);
        dest.writeInt(count);
        dest.writeTypedList(color_list);
        dest.writeTypedList(sku_list);
        dest.writeStringList(imageList);
        dest.writeString(amount);
    }

    /**
     * Gson fills this from the JSON key return_amount rather than the field name. The amount stays
     * text, so any arithmetic on it needs parsing first.
     */
    @SerializedName("return_amount")
    private String amount;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    private List<String> imageList;

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    private String product_name;
    private String product_img_url;
    private String product_itemnumber;
    private int totalCount;
    /**
     * count and totalCount are plain ints here, while ReturnSkuBean keeps its own count as a
     * String.
     */
    private int count;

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

    public String getProduct_itemnumber() {
        return product_itemnumber;
    }

    public void setProduct_itemnumber(String product_itemnumber) {
        this.product_itemnumber = product_itemnumber;
    }

    public List<ReturnColorBean> getColor_list() {
        return color_list;
    }

    public void setColor_list(List<ReturnColorBean> color_list) {
        this.color_list = color_list;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * This field is declared after its accessors, but its place in the class has no effect on the
     * parcel order. There it is written just before sku_list.
     */
    private List<ReturnColorBean> color_list;

    public List<ReturnSkuBean> getSku_list() {
        return sku_list;
    }

    public void setSku_list(List<ReturnSkuBean> sku_list) {
        this.sku_list = sku_list;
    }

    private List<ReturnSkuBean> sku_list;

    public int getWarehouse_type() {
        return warehouse_type;
    }
    public void setWarehouse_type(int warehouse_type) {
        this.warehouse_type = warehouse_type;
    }

}
