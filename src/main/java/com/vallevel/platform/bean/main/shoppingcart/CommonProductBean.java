/*
 * Holds one product row in the normal cart: item number, image, name, stock and validity flags,
 * the order quantity and activity types, a button state, a checked flag and its SKU lines. It is
 * item type 1 at level 1 under a warehouse header. Through BaseNormalProductBean its sub-items are
 * CartBaseBean rows such as CartProductSkuBean, which the parsed product_size_list also holds
 * separately.
 */
package com.vallevel.platform.bean.main.shoppingcart;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 普通购买车
 */
public class CommonProductBean extends BaseNormalProductBean implements MultiItemEntity {

    /**
     * product_itemnumber : 18605
     * product_name : 厚款小格子毛呢外套 18605
     * is_outstock : 0
     * product_size_list : [{"id":216,"product_sku_id":443687,"product_specs":"S","product_size":"M","product_total_count":10,"product_prize_sale":1180,"count":1}]
     */

    private String product_itemnumber;
    private String product_img_url;
    private String product_name;

    public Long getStationed_user_id() {
        return stationed_user_id;
    }

    public void setStationed_user_id(Long stationed_user_id) {
        this.stationed_user_id = stationed_user_id;
    }

    public String getStationed_company_name() {
        return stationed_company_name;
    }

    public void setStationed_company_name(String stationed_company_name) {
        this.stationed_company_name = stationed_company_name;
    }


    /**
     * stationed_user_id is a nullable Long. product_station_user_id below is a primitive long that
     * defaults to 0. The two are separate fields, and neither is copied into the other here.
     */
    private Long stationed_user_id;
    private  String stationed_company_name;
    private int is_outstock;
    private int order_quantity_type;//产品订单厢数类型

    private int activity_type ;//产品活动类型


    /**
     * cartBtnState is stored as given; nothing in this class derives it from is_outstock or
     * valid_flag, so callers must set it.
     */
    private CartBtnState cartBtnState;;//按钮状态

    public CartBtnState getCartBtnState() {
        return cartBtnState;
    }

    public void setCartBtnState(CartBtnState cartBtnState) {
        this.cartBtnState = cartBtnState;
    }

    private int  valid_flag;;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * This product-level flag is independent of each SKU's checked field, so selecting the product
     * does not select its SKUs unless a caller does so.
     */
    private boolean checked;//是否选中

    /**
     * product_size_list is not linked to the inherited sub-item list, so the adapter sees these
     * SKU rows only after they are added as sub-items.
     */
    private List<CartProductSkuBean> product_size_list;
    private int product_ware_house_id;

    private long product_station_user_id;

    public long getProduct_station_user_id() {
        return product_station_user_id;
    }

    public void setProduct_station_user_id(long product_station_user_id) {
        this.product_station_user_id = product_station_user_id;
    }

    public String getProduct_itemnumber() {
        return product_itemnumber;
    }

    public void setProduct_itemnumber(String product_itemnumber) {
        this.product_itemnumber = product_itemnumber;
    }

    public String getProduct_img_url() {
        return product_img_url;
    }

    public void setProduct_img_url(String product_img_url) {
        this.product_img_url = product_img_url;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public int getIs_outstock() {
        return is_outstock;
    }

    public void setIs_outstock(int is_outstock) {
        this.is_outstock = is_outstock;
    }

    public int getValid_flag() {
        return valid_flag;
    }

    public void setValid_flag(int valid_flag) {
        this.valid_flag = valid_flag;
    }

    public List<CartProductSkuBean> getProduct_size_list() {
        return product_size_list;
    }

    public void setProduct_size_list(List<CartProductSkuBean> product_size_list) {
        this.product_size_list = product_size_list;
    }

    public int getProduct_ware_house_id() {
        return product_ware_house_id;
    }

    public void setProduct_ware_house_id(int product_ware_house_id) {
        this.product_ware_house_id = product_ware_house_id;
    }


    public int getOrder_quantity_type() {
        return order_quantity_type;
    }

    public void setOrder_quantity_type(int order_quantity_type) {
        this.order_quantity_type = order_quantity_type;
    }


    public int getActivity_type() {
        return activity_type;
    }

    public void setActivity_type(int activity_type) {
        this.activity_type = activity_type;
    }

    /**
     * Type 1 and level 1 place this row directly under the level-0 warehouse header, beside
     * ProductSubtotalBean rows of type 3.
     */
    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public int getLevel() {
        return 1;
    }
}
