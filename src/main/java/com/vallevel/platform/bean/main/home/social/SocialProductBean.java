/*
 * Represents one product entry as a mutable record, and as a MultiItemEntity it tells a multi-type
 * adapter which layout to use. getItemType derives that from display_way and video_url alone, and
 * every other field is stored and returned without checks. The list fields are stored and returned
 * by reference, so changes to a list passed in or handed out are seen by both sides.
 */
package com.vallevel.platform.bean.main.home.social;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class SocialProductBean implements MultiItemEntity {

    private String sale_price;
    private String plan_delivery_date;
    private String product_itemnumber;
    private String product_name;
    private List<String> img_url;
    private List<String> all_img_url; //所有的图片
    private String product_tag;
    private List<SocialSpecBean> specs;
    /**
     * These flags are Strings even though the values are integers, so callers compare text or
     * parse it, and a null or non-numeric value is possible.
     */
    private String is_custom;   //是否是定制商品  int
    private String is_presale;  //是否是预售商品   int

    private String video_url;   //视频地址
    /**
     * Defaults to 0, so a bean whose display_way was never set always reports item type 1, even
     * when video_url is filled.
     */
    private int display_way;    //0:默认 1:图片 展示

    private String brand_logo;

    private String product_describe;
    private int activity_tag_level;
    private String activity_tag_name;
    private String activity_tag_color;
    private String activity_tag_img;
    private String update_date;

    /**
     * Returns 2 only when display_way is neither 0 nor 1 and video_url has non-whitespace text;
     * isTrimEmpty counts null, empty and blank strings as empty. For example, display_way 2 with a
     * URL gives 2, display_way 2 with "  " gives 1, and display_way 1 with a URL gives 1.
     */
    @Override
    public int getItemType() {
        // The display_way checks run first, so video_url is only inspected when display_way is
        // outside 0 and 1.
        if (display_way == 0 || display_way == 1 || StringUtils.isTrimEmpty(video_url)) {
            return  1;
        } else {
            return  2;
        }
    }

    public String getProduct_describe() {
        return product_describe;
    }

    public void setProduct_describe(String product_describe) {
        this.product_describe = product_describe;
    }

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

    public List<String> getImg_url() {
        return img_url;
    }

    /**
     * Stores the caller's list itself, not a copy.
     */
    public void setImg_url(List<String> img_url) {
        this.img_url = img_url;
    }

    public String getProduct_itemnumber() {
        return product_itemnumber;
    }

    public void setProduct_itemnumber(String product_itemnumber) {
        this.product_itemnumber = product_itemnumber;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getSale_price() {
        return sale_price;
    }

    public String getProduct_tag() {
        return product_tag;
    }

    public void setProduct_tag(String product_tag) {
        this.product_tag = product_tag;
    }

    public String getIs_custom() {
        return is_custom;
    }

    public void setIs_custom(String is_custom) {
        this.is_custom = is_custom;
    }

    public String getIs_presale() {
        return is_presale;
    }

    public void setIs_presale(String is_presale) {
        this.is_presale = is_presale;
    }

    public String getBrand_logo() {
        return brand_logo;
    }

    public void setBrand_logo(String brand_logo) {
        this.brand_logo = brand_logo;
    }

    public List<SocialSpecBean> getSpecs() {
        return specs;
    }

    /**
     * The spec list is kept by reference, and null is stored as given.
     */
    public void setSpecs(List<SocialSpecBean> specs) {
        this.specs = specs;
    }

    public void setSale_price(String sale_price) {
        this.sale_price = sale_price;
    }

    public String getPlan_delivery_date() {
        return plan_delivery_date;
    }

    public void setPlan_delivery_date(String plan_delivery_date) {
        this.plan_delivery_date = plan_delivery_date;
    }

    public String getUpdate_date() {
        return update_date;
    }

    public void setUpdate_date(String update_date) {
        this.update_date = update_date;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public int getDisplay_way() {
        return display_way;
    }

    public void setDisplay_way(int display_way) {
        this.display_way = display_way;
    }

    public List<String> getAll_img_url() {
        return all_img_url;
    }

    /**
     * Like img_url, the full image list is kept by reference.
     */
    public void setAll_img_url(List<String> all_img_url) {
        this.all_img_url = all_img_url;
    }

}
