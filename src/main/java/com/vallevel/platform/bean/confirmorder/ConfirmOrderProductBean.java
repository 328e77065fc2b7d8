/*
 * Models one product row inside a warehouse group of the order-confirmation list, for the
 * BaseRecyclerViewAdapterHelper expandable adapter. It sits at type 1 and level 1, below
 * ConfirmOrderWarehouseBean (level 0) and above its ConfirmOrderSkuBean children (level 2). The
 * adapter expands and collapses it through the sub-items kept by AbstractExpandableItem. Besides
 * display data, it holds per-SKU ids, counts and amounts as single strings next to the typed
 * product_size_list.
 */
package com.vallevel.platform.bean.confirmorder;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * The generic parameter limits expandable children to SKU rows, matching the level-2 type returned
 * by ConfirmOrderSkuBean.
 */
public class ConfirmOrderProductBean extends AbstractExpandableItem<ConfirmOrderSkuBean> implements MultiItemEntity {

    private String product_img_url;
    private String product_name;
    private String product_itemnumber;
    private String product_sku_moneys;
    private String product_sku_counts;
    private String product_sku_ids;
    private int product_count;
    private int is_outstock;
    private int valid_flag;
    /**
     * Held apart from the sub-item list inherited from AbstractExpandableItem; nothing in this
     * class copies entries between them, so changing one leaves the other as it was.
     */
    private List<ConfirmOrderSkuBean> product_size_list;
    /**
     * Stays 0 until setPack_template_id is called.
     */
    private long pack_template_id = 0;
    private int product_ware_house_id;

    public ConfirmOrderProductBean() {
    }

    public long getPack_template_id() {
        return pack_template_id;
    }

    public void setPack_template_id(long pack_template_id) {
        this.pack_template_id = pack_template_id;
    }

    public String getProduct_sku_ids() {
        return product_sku_ids;
    }

    public void setProduct_sku_ids(String product_sku_ids) {
        this.product_sku_ids = product_sku_ids;
    }

    public String getProduct_sku_counts() {
        return product_sku_counts;
    }

    public void setProduct_sku_counts(String product_sku_counts) {
        this.product_sku_counts = product_sku_counts;
    }

    public String getProduct_sku_moneys() {
        return product_sku_moneys;
    }

    public void setProduct_sku_moneys(String product_sku_moneys) {
        this.product_sku_moneys = product_sku_moneys;
    }

    public int getProduct_count() {
        return product_count;
    }

    public void setProduct_count(int product_count) {
        this.product_count = product_count;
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

    public List<ConfirmOrderSkuBean> getProduct_size_list() {
        return product_size_list;
    }

    public void setProduct_size_list(List<ConfirmOrderSkuBean> product_size_list) {
        this.product_size_list = product_size_list;
    }

    public int getProduct_ware_house_id() {
        return product_ware_house_id;
    }

    public void setProduct_ware_house_id(int product_ware_house_id) {
        this.product_ware_house_id = product_ware_house_id;
    }

    @Override
    public int getItemType() {
        // Type 1 selects the product-row layout in a multi-type adapter. It must differ from the
        // warehouse value (0) and the SKU value (2), or those rows would share a layout.
        return 1;
    }

    @Override
    public int getLevel() {
        // Level 1 places this row one step below the warehouse header, which expands into it.
        return 1;
    }
}
