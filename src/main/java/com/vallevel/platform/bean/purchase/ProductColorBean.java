/*
 * Holds one color-level choice in a product purchase: its image, spec, stock, price, warehouse and
 * selection fields. Instances can be passed between Android components as a Parcel. Each field has
 * a plain getter and setter with no checks, so the value set is the value read. The Parcel
 * constructor and writeToParcel must handle the same fields in the same order, because a Parcel is
 * read back strictly by position. Three ids are boxed Longs that may be null, and each is written
 * with a leading presence byte.
 */
package com.vallevel.platform.bean.purchase;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Extends BaseProductSkuBean and overrides its getItemType with a fixed value. Implementing
 * Parcelable lets Android copy instances field by field through a Parcel.
 */
public class ProductColorBean extends BaseProductSkuBean implements Parcelable {
    private long color_id;
    private String color_img_url;
    private String product_color;
    private boolean same_flag;
    private String product_itemnumber;
    /**
     * Nested specs for this color, each of which may hold ProductSkuBean entries. The setter
     * stores the caller's list as is, so later changes to that list are seen here.
     */
    private List<ProductStandardBean> standardBeanList;
    private int specs_id;
    private String product_color_imgurl;
    private String specs_name;
    private int is_outstock;
    private int arrival_notice_state;
    private int is_brand_custom;
    private int is_common_custom;
    private int id;
    private String product_group_member;
    private String product_sku_name;
    private String product_prize_tag;
    private String product_prize_sale;
    private int product_total_count;
    private String product_inlong;
    private String unit;
    private String product_prize_vip;
    //选中
    public boolean isSelect;
    /**
     * Primitive ids default to 0 when never set, so 0 cannot be told apart from an unset value.
     * The boxed ids below can be null instead.
     */
    private long warehouseId;
    private long specsId;
    private String itemnumber;
    /**
     * Boxed and nullable. The parcel code writes a flag byte before it so that null survives the
     * round trip.
     */
    private Long ware_house_id;
    private Long standard_id;
    private Long sku_id;
    private int max_inventory_count;
    private int current_count;
    /**
     * Held as a double here, while ProductSignalBean and ProductSkuBean keep current_price as a
     * String.
     */
    private double current_price;
    private boolean check;

    private int code_type;
    private String code;


    /**
     * Declaring the protected Parcel constructor removes Java's implicit no-argument constructor.
     * This empty one keeps new ProductColorBean() available, with every field at its Java default.
     */
    public ProductColorBean() {

    }

    public long getColor_id() {
        return color_id;
    }

    public void setColor_id(long color_id) {
        this.color_id = color_id;
    }

    public String getColor_img_url() {
        return color_img_url;
    }

    public void setColor_img_url(String color_img_url) {
        this.color_img_url = color_img_url;
    }

    public String getProduct_color() {
        return product_color;
    }

    public void setProduct_color(String product_color) {
        this.product_color = product_color;
    }

    public boolean isSame_flag() {
        return same_flag;
    }

    public void setSame_flag(boolean same_flag) {
        this.same_flag = same_flag;
    }

    public String getProduct_itemnumber() {
        return product_itemnumber;
    }

    public void setProduct_itemnumber(String product_itemnumber) {
        this.product_itemnumber = product_itemnumber;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public List<ProductStandardBean> getStandardBeanList() {
        return standardBeanList;
    }

    public void setStandardBeanList(List<ProductStandardBean> standardBeanList) {
        this.standardBeanList = standardBeanList;
    }

    public int getSpecs_id() {
        return specs_id;
    }

    public void setSpecs_id(int specs_id) {
        this.specs_id = specs_id;
    }

    public String getProduct_color_imgurl() {
        return product_color_imgurl;
    }

    public void setProduct_color_imgurl(String product_color_imgurl) {
        this.product_color_imgurl = product_color_imgurl;
    }

    public String getSpecs_name() {
        return specs_name;
    }

    public void setSpecs_name(String specs_name) {
        this.specs_name = specs_name;
    }

    public int getIs_outstock() {
        return is_outstock;
    }

    public void setIs_outstock(int is_outstock) {
        this.is_outstock = is_outstock;
    }

    public int getArrival_notice_state() {
        return arrival_notice_state;
    }

    public void setArrival_notice_state(int arrival_notice_state) {
        this.arrival_notice_state = arrival_notice_state;
    }

    public int getIs_brand_custom() {
        return is_brand_custom;
    }

    public void setIs_brand_custom(int is_brand_custom) {
        this.is_brand_custom = is_brand_custom;
    }

    public int getIs_common_custom() {
        return is_common_custom;
    }

    public void setIs_common_custom(int is_common_custom) {
        this.is_common_custom = is_common_custom;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProduct_group_member() {
        return product_group_member;
    }

    public void setProduct_group_member(String product_group_member) {
        this.product_group_member = product_group_member;
    }

    public String getProduct_sku_name() {
        return product_sku_name;
    }

    public void setProduct_sku_name(String product_sku_name) {
        this.product_sku_name = product_sku_name;
    }

    public String getProduct_prize_tag() {
        return product_prize_tag;
    }

    public void setProduct_prize_tag(String product_prize_tag) {
        this.product_prize_tag = product_prize_tag;
    }

    public String getProduct_prize_sale() {
        return product_prize_sale;
    }

    public void setProduct_prize_sale(String product_prize_sale) {
        this.product_prize_sale = product_prize_sale;
    }

    public int getProduct_total_count() {
        return product_total_count;
    }

    public void setProduct_total_count(int product_total_count) {
        this.product_total_count = product_total_count;
    }

    public String getProduct_inlong() {
        return product_inlong;
    }

    public void setProduct_inlong(String product_inlong) {
        this.product_inlong = product_inlong;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getProduct_prize_vip() {
        return product_prize_vip;
    }

    public void setProduct_prize_vip(String product_prize_vip) {
        this.product_prize_vip = product_prize_vip;
    }

    public long getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(long warehouseId) {
        this.warehouseId = warehouseId;
    }

    public long getSpecsId() {
        return specsId;
    }

    public void setSpecsId(long specsId) {
        this.specsId = specsId;
    }

    public String getItemnumber() {
        return itemnumber;
    }

    public void setItemnumber(String itemnumber) {
        this.itemnumber = itemnumber;
    }

    public Long getWare_house_id() {
        return ware_house_id;
    }

    public void setWare_house_id(Long ware_house_id) {
        this.ware_house_id = ware_house_id;
    }

    public Long getStandard_id() {
        return standard_id;
    }

    public void setStandard_id(Long standard_id) {
        this.standard_id = standard_id;
    }

    public Long getSku_id() {
        return sku_id;
    }

    public void setSku_id(Long sku_id) {
        this.sku_id = sku_id;
    }

    public int getMax_inventory_count() {
        return max_inventory_count;
    }

    public void setMax_inventory_count(int max_inventory_count) {
        this.max_inventory_count = max_inventory_count;
    }

    public int getCurrent_count() {
        return current_count;
    }

    public void setCurrent_count(int current_count) {
        this.current_count = current_count;
    }

    public double getCurrent_price() {
        return current_price;
    }

    public void setCurrent_price(double current_price) {
        this.current_price = current_price;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public int getCode_type() {
        return code_type;
    }

    public void setCode_type(int code_type) {
        this.code_type = code_type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }


    /**
     * Returns 1 for every instance, whatever its fields hold, so all color beans report the same
     * item type.
     */
    @Override
    public int getItemType() {
        return 1;
    }


    /**
     * Android looks up this public static CREATOR field to rebuild instances. createFromParcel
     * hands the Parcel to the protected constructor, and newArray only allocates an empty array of
     * the given size.
     */
    public static final Creator<ProductColorBean> CREATOR = new Creator<ProductColorBean>() {
        @Override
        public ProductColorBean createFromParcel(Parcel in) {
            return new ProductColorBean(in);
        }

        @Override
        public ProductColorBean[] newArray(int size) {
            return new ProductColorBean[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a read without the matching write shifts every later value, for example an int would be read
     * where a String was written.
     */
    protected ProductColorBean(Parcel in) {
        color_id = in.readLong();
        color_img_url = in.readString();
        product_color = in.readString();
        // Booleans arrive as one byte, and any nonzero byte counts as true.
        same_flag = in.readByte() != 0;
        product_itemnumber = in.readString();
        isSelect = in.readByte() != 0;
        specs_id = in.readInt();
        product_color_imgurl = in.readString();
        specs_name = in.readString();
        is_outstock = in.readInt();
        arrival_notice_state = in.readInt();
        is_brand_custom = in.readInt();
        is_common_custom = in.readInt();
        id = in.readInt();
        product_group_member = in.readString();
        product_sku_name = in.readString();
        product_prize_tag = in.readString();
        product_prize_sale = in.readString();
        product_total_count = in.readInt();
        product_inlong = in.readString();
        unit = in.readString();
        product_prize_vip = in.readString();
        warehouseId = in.readLong();
        specsId = in.readLong();
        itemnumber = in.readString();
        // A leading byte of 0 means the id was null and no long follows; any other byte means a
        // long follows. For sku_id 42 the stream holds byte 1 then long 42, while null takes only
        // byte 0.
        if (in.readByte() == 0) {
            ware_house_id = null;
        } else {
            ware_house_id = in.readLong();
        }
        if (in.readByte() == 0) {
            standard_id = null;
        } else {
            standard_id = in.readLong();
        }
        if (in.readByte() == 0) {
            sku_id = null;
        } else {
            sku_id = in.readLong();
        }
        max_inventory_count = in.readInt();
        current_count = in.readInt();
        current_price = in.readDouble();
        check = in.readByte() != 0;
        code_type = in.readInt();
        code = in.readString();
    }

    /**
     * Returns 0, meaning the flattened form carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(color_id);
        dest.writeString(color_img_url);
        dest.writeString(product_color);
        // True is written as 1 and false as 0, matching the nonzero test on read.
        dest.writeByte((byte) (same_flag ? 1 : 0));
        dest.writeString(product_itemnumber);
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeInt(specs_id);
        dest.writeString(product_color_imgurl);
        dest.writeString(specs_name);
        dest.writeInt(is_outstock);
        dest.writeInt(arrival_notice_state);
        dest.writeInt(is_brand_custom);
        dest.writeInt(is_common_custom);
        dest.writeInt(id);
        dest.writeString(product_group_member);
        dest.writeString(product_sku_name);
        dest.writeString(product_prize_tag);
        dest.writeString(product_prize_sale);
        dest.writeInt(product_total_count);
        dest.writeString(product_inlong);
        dest.writeString(unit);
        dest.writeString(product_prize_vip);
        dest.writeLong(warehouseId);
        dest.writeLong(specsId);
        dest.writeString(itemnumber);
        // Each nullable id gets a presence byte first, and its long is written only when the id is
        // non-null. The reader must check the same byte before reading a long.
        if (ware_house_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(ware_house_id);
        }
        if (standard_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(standard_id);
        }
        if (sku_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(sku_id);
        }
        dest.writeInt(max_inventory_count);
        dest.writeInt(current_count);
        dest.writeDouble(current_price);
        dest.writeByte((byte) (check ? 1 : 0));
        dest.writeInt(code_type);
        dest.writeString(code);
    }
}
