/*
 * Describes one product line of an order on top of the shared fields of BaseExpressBean. Its
 * amounts and count are kept as strings, and its per-SKU breakdown sits in list_sku. It reports
 * item type 2 so a multi-type adapter gives it its own row layout. It also keeps a selection flag
 * that the list can toggle.
 */
package com.vallevel.platform.bean.main.my.order;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListProductBean extends BaseExpressBean {

    /**
     * Gson reads this from pack_template_id. It is a long that starts at 0, and that value stays
     * when the key is absent.
     */
    @SerializedName("pack_template_id")
    private long packTemplateId = 0;

    public long getPackTemplateId() {
        return packTemplateId;
    }

    public void setPackTemplateId(long packTemplateId) {
        this.packTemplateId = packTemplateId;
    }

    /**
     * Gson matches this field by its own name. It stays 0 when the JSON has no is_return key.
     */
    private int is_return = 0;

    public int getIs_return() {
        return is_return;
    }

    public void setIs_return(int is_return) {
        this.is_return = is_return;
    }

    /** 是否选中 */
    private boolean isChecked = false;

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isChecked() {
        return isChecked;
    }

    private String product_count;
    private String product_money;
    private String product_name;
    private String product_img_url;
    private String itemnumber;
    /**
     * The field has no initializer, so it is null when the JSON lacks list_sku. Iterating it needs
     * a null check.
     */
    private List<ListSkuBean> list_sku;

    public String getProduct_count() {
        return product_count;
    }

    public void setProduct_count(String product_count) {
        this.product_count = product_count;
    }

    public String getProduct_money() {
        return product_money;
    }

    public void setProduct_money(String product_money) {
        this.product_money = product_money;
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

    public String getItemnumber() {
        return itemnumber;
    }

    public void setItemnumber(String itemnumber) {
        this.itemnumber = itemnumber;
    }

    public List<ListSkuBean> getList_sku() {
        return list_sku;
    }

    public void setList_sku(List<ListSkuBean> list_sku) {
        this.list_sku = list_sku;
    }

    @Override
    public int getItemType() {
        return 2;
    }
}
