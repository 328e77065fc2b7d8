/*
 * Holds one product row of the reservation cart: item number, image, name, a checked flag, a total
 * count, an activity id, the order quantity type, a validity flag and its list of spec groups. It
 * reports item type 1 at level 1, and product_specs_list holds ReserveProductSpecsBean entries,
 * which report level 2.
 */
package com.vallevel.platform.bean.main.shoppingcart;

import java.util.List;

public class ReserveProductItemBean extends BaseReserveProductBean {

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public int getLevel() {
        return 1;
    }

    private String product_itemnumber;
    private String product_img_url;
    /**
     * This field is public, so it is read and written both directly and through isChecked and
     * setChecked.
     */
    public boolean checked;
    private String product_name;
    /**
     * total_count is stored as received and is not summed from product_specs_list here.
     */
    private int total_count;
    private long activity_id;
    private int order_quantity_type;//产品订单厢数类型

    private int  valid_flag;
    /**
     * Each entry reports level 2, one below this row, and can itself expand into ReserveSkuBean
     * rows.
     */
    private List<ReserveProductSpecsBean> product_specs_list;

    public int getOrder_quantity_type() {
        return order_quantity_type;
    }

    public void setOrder_quantity_type(int order_quantity_type) {
        this.order_quantity_type = order_quantity_type;
    }

    public long getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(long activity_id) {
        this.activity_id = activity_id;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getProduct_img_url() {
        return product_img_url;
    }

    public void setProduct_img_url(String product_img_url) {
        this.product_img_url = product_img_url;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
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

    public int getValid_flag() {
        return valid_flag;
    }

    public void setValid_flag(int valid_flag) {
        this.valid_flag = valid_flag;
    }

    public List<ReserveProductSpecsBean> getProduct_specs_list() {
        return product_specs_list;
    }

    public void setProduct_specs_list(List<ReserveProductSpecsBean> product_specs_list) {
        this.product_specs_list = product_specs_list;
    }

}
