/*
 * Models one product as a mutable data object that is both a list entry for a multi-type adapter
 * and a data-binding source. When read with Gson, fields map to JSON keys of the same name, except
 * liveState and couponTagName, which use the keys in their SerializedName annotations. Only the
 * item number is exposed to data binding, and only its setter raises a change notification, so
 * bound views refresh on that field alone while every other setter just assigns. Flags mix
 * primitive ints, which read 0 when absent, with boxed Integers, which read null.
 */
package com.vallevel.platform.bean.main;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

public class ProductBean extends BaseObservable implements MultiItemEntity {

    private String product_itemnumber;//货号 唯一
    private String product_img_url;
    private int is_outstock; //是否缺货，1表示缺货，0表示不缺货
    private int is_pre; //是否预定商品，1表示预定商品，0表示非预定商品
    private int is_presale; //是否预售商品,1表示是预售商品，0表示非预售商品
    private String product_name; //商品名称
    private String activity_tag_name; //活动名称
    private String activity_tag_color; //活动标签颜色
    private String activity_tag_img; //活动图片
    private int activity_tag_level; //活动排序等级
    private String sale_price; //商品价格
    /**
     * Starts at an explicit 0, which is also the int default, so an absent count reads as no
     * sales.
     */
    private int sale_count = 0; //商品销售量
    private String activity_state; //活动是否有效 yes有效 no无效
    /**
     * Boxed Integer fields like this one are null when never set, so unboxing them into an int
     * throws NullPointerException; check for null first.
     */
    private Integer activity_type; //活动类型
    private String activity_id; //活动id
    private String unit; //商品单位
    private Integer is_new; //是否是新品
    private Integer is_hot; //是否是热卖商品
    private Integer is_brand_custom; // 是否是同名牌定制商品
    private Integer is_common_custom; // 是否是普通定制商品
    /**
     * Plain int id, unlike the String item number, and reads 0 when unset.
     */
    private int product_id; //商品id

    /**
     * Returns the empty string unless JSON mapping set another value, since the class declares no
     * setter for this field.
     */
    public String getCouponTagName() {
        return couponTagName;
    }

    public int getLiveState() {
        return liveState;
    }

    public void setLiveState(int liveState) {
        this.liveState = liveState;
    }

    /**
     * Maps the JSON key live_state onto this camelCase field; without the annotation Gson would
     * look for a key named liveState and leave this at 0.
     */
    @SerializedName("live_state")
    private int liveState = 0;// 0,1

    /**
     * Initialised to the empty string, not null, so the getter returns a non-null value when the
     * JSON omits the key.
     */
    @SerializedName("coupon_tag_name")
    private String couponTagName = "";

    public long getRoot_type_id() {
        return root_type_id;
    }

    public void setRoot_type_id(long root_type_id) {
        this.root_type_id = root_type_id;
    }

    /**
     * Stored as long, so ids wider than int fit here, unlike product_id.
     */
    private long root_type_id;


    public String getPrice_range() {
        return price_range;
    }

    public void setPrice_range(String price_range) {
        this.price_range = price_range;
    }

    public String getProduct_color() {
        return product_color;
    }

    public void setProduct_color(String product_color) {
        this.product_color = product_color;
    }

    public String getProduct_size() {
        return product_size;
    }

    public void setProduct_size(String product_size) {
        this.product_size = product_size;
    }

    public String getProduct_unit_price() {
        return product_unit_price;
    }

    public void setProduct_unit_price(String product_unit_price) {
        this.product_unit_price = product_unit_price;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Price range and unit price are text, so ranges and decimals pass through unchanged with no
     * arithmetic in this class.
     */
    private String price_range;// 商品的价格区间
    private String product_color;

    private String product_size;
    private String product_unit_price;// 商品的单价
    /**
     * Plain int quantity, 0 until set.
     */
    private int count;// 商品的个数

    public int getActivity_tag_level() {
        return activity_tag_level;
    }

    public void setActivity_tag_level(int activity_tag_level) {
        this.activity_tag_level = activity_tag_level;
    }

    public String getActivity_tag_name() {
        return activity_tag_name;
    }

    public void setActivity_tag_name(String activity_tag_name) {
        this.activity_tag_name = activity_tag_name;
    }

    public String getActivity_tag_color() {
        return activity_tag_color;
    }

    public void setActivity_tag_color(String activity_tag_color) {
        this.activity_tag_color = activity_tag_color;
    }

    public String getActivity_tag_img() {
        return activity_tag_img;
    }

    public void setActivity_tag_img(String activity_tag_img) {
        this.activity_tag_img = activity_tag_img;
    }

    public int getIs_custom() {
        return is_custom;
    }

    public void setIs_custom(int is_custom) {
        this.is_custom = is_custom;
    }

    private int is_custom; //是否是定制商品1表示是， 0表示否


    public int getIs_outstock() {
        return is_outstock;
    }

    public void setIs_outstock(int is_outstock) {
        this.is_outstock = is_outstock;
    }

    public int getIs_pre() {
        return is_pre;
    }

    public void setIs_pre(int is_pre) {
        this.is_pre = is_pre;
    }

    public int getIs_presale() {
        return is_presale;
    }

    public void setIs_presale(int is_presale) {
        this.is_presale = is_presale;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }


    //商品图片
    private String product_tag;



    public String getProduct_img_url() {
        return product_img_url;
    }

    public void setProduct_img_url(String product_img_url) {
        this.product_img_url = product_img_url;
    }

    /**
     * Marks the item number as observable, so layouts bound to it re-read this getter when
     * notifyPropertyChanged fires for its id.
     */
    @Bindable
    public String getProduct_itemnumber() {
        return product_itemnumber;
    }

    public void setProduct_itemnumber(String product_itemnumber) {
        // The field must be assigned before the notification below, because observers react by
        // calling the getter and would otherwise read the old value.
        this.product_itemnumber = product_itemnumber;
        // data binding id of product_itemnumber
        notifyPropertyChanged(10);
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_tag() {
        return product_tag;
    }

    public void setProduct_tag(String product_tag) {
        this.product_tag = product_tag;
    }

    public int getSale_count() {
        return sale_count;
    }

    public void setSale_count(int sale_count) {
        this.sale_count = sale_count;
    }

    public String getSale_price() {
        return sale_price;
    }

    public void setSale_price(String sale_price) {
        this.sale_price = sale_price;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public Integer getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(Integer is_hot) {
        this.is_hot = is_hot;
    }

    public Integer getIs_new() {
        return is_new;
    }

    public void setIs_new(Integer is_new) {
        this.is_new = is_new;
    }

    public Integer getActivity_type() {
        return activity_type;
    }

    public void setActivity_type(Integer activity_type) {
        this.activity_type = activity_type;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getActivity_state() {
        return activity_state;
    }

    public void setActivity_state(String activity_state) {
        this.activity_state = activity_state;
    }

    public Integer getIs_common_custom() {
        return is_common_custom;
    }

    public void setIs_common_custom(Integer is_common_custom) {
        this.is_common_custom = is_common_custom;
    }

    public Integer getIs_brand_custom() {
        return is_brand_custom;
    }

    public void setIs_brand_custom(Integer is_brand_custom) {
        this.is_brand_custom = is_brand_custom;
    }

    /**
     * Returns the constant 0, so every instance reports the same view type, and an adapter mixing
     * item kinds will use one layout for all of them.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
