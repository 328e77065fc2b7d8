/*
 * Plain serializable value holder in which every field is private and reached only through its
 * matching getter and setter, with no logic, validation or derived values, so whatever a caller
 * sets comes back unchanged. Field names are snake_case exactly as declared and the accessors
 * mirror them letter for letter (getIs_collect, getProduct_vedio_url), so renaming one side of a
 * pair without the other breaks every caller that relies on the pair matching.
 */
package com.vallevel.platform.bean.main.video;

import java.io.Serializable;

public class VideoBean implements Serializable {

    private String activity_id;
    private String activity_state;
    /**
     * The three custom flags are boxed Integer, so an instance that never had them set returns
     * null rather than 0, and unboxing such a getter result into an int throws
     * NullPointerException.
     */
    private Integer is_brand_custom;
    private Integer is_common_custom;
    private Integer is_custom;
    private String product_img_url;
    private String product_itemnumber;
    private String product_name;
    private String product_subtitle;
    private String product_vedio_url;
    /**
     * sale_price and video_time are stored as String, so turning them into numbers for arithmetic
     * or comparison is left to whoever reads them.
     */
    private String sale_price;
    private String video_time;
    private String station_user_id;
    //播放量
    private String play_count;
    /**
     * activity_type is boxed and may be null, while is_collect below is a primitive int that
     * starts at 0 when unset, so the two kinds of flag behave differently on an object nobody has
     * filled in.
     */
    private Integer activity_type;
    private int is_collect;

    /**
     * A second image URL kept independently; nothing in the class links or copies it to
     * product_img_url.
     */
    private String product_img_url2;

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public String getPlay_count() {
        return play_count;
    }

    public void setPlay_count(String play_count) {
        this.play_count = play_count;
    }

    public String getVideo_time() {
        return video_time;
    }

    public void setVideo_time(String video_time) {
        this.video_time = video_time;
    }

    public Integer getIs_custom() {
        return is_custom;
    }

    public void setIs_custom(Integer is_custom) {
        this.is_custom = is_custom;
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

    public String getStation_user_id() {
        return station_user_id;
    }

    public void setStation_user_id(String station_user_id) {
        this.station_user_id = station_user_id;
    }

    /**
     * Declared apart from the other fields but handled the same way, as a stored string with
     * pass-through accessors.
     */
    private String transitionName;

    public String getTransitionName() {
        return transitionName;
    }

    public void setTransitionName(String transitionName) {
        this.transitionName = transitionName;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_subtitle() {
        return product_subtitle;
    }

    public void setProduct_subtitle(String product_subtitle) {
        this.product_subtitle = product_subtitle;
    }

    public String getProduct_itemnumber() {
        return product_itemnumber;
    }

    public void setProduct_itemnumber(String product_itemnumber) {
        this.product_itemnumber = product_itemnumber;
    }

    public String getSale_price() {
        return sale_price;
    }

    public void setSale_price(String sale_price) {
        this.sale_price = sale_price;
    }

    public String getProduct_img_url() {
        return product_img_url;
    }

    public void setProduct_img_url(String product_img_url) {
        this.product_img_url = product_img_url;
    }

    public String getProduct_vedio_url() {
        return product_vedio_url;
    }

    public void setProduct_vedio_url(String product_vedio_url) {
        this.product_vedio_url = product_vedio_url;
    }

    public String getProduct_img_url2() {
        return product_img_url2;
    }

    public void setProduct_img_url2(String product_img_url2) {
        this.product_img_url2 = product_img_url2;
    }
}
