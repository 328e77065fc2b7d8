/*
 * Describes one product group in a pre-order. It is the top level of a
 * BaseRecyclerViewAdapterHelper expandable list, with PreSkuBean as its child type. The adapter
 * expands and collapses from the sub-item list held by AbstractExpandableItem, which is separate
 * from skuList. Filling skuList from JSON does not add any child rows.
 */
package com.vallevel.platform.bean.main.my.preorder;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class PreProductGroupBean extends AbstractExpandableItem<PreSkuBean> implements MultiItemEntity {

    private String product_itemnumber;
    private String product_name;
    private String product_img_url;
    private int preorder_num;
    private int unordered_num;
    private boolean ordered;
    /**
     * Set by Gson from the "skuList" key and stored separately from the inherited sub-item list.
     */
    private List<PreSkuBean> skuList;

    private int is_product_parts;//0-整件，1-散件

    public int getIs_product_parts() {
        return is_product_parts;
    }

    public void setIs_product_parts(int is_product_parts) {
        this.is_product_parts = is_product_parts;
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

    public String getProduct_img_url() {
        return product_img_url;
    }

    public void setProduct_img_url(String product_img_url) {
        this.product_img_url = product_img_url;
    }


    public int getPreorder_num() {
        return preorder_num;
    }

    public void setPreorder_num(int preorder_num) {
        this.preorder_num = preorder_num;
    }

    public int getUnordered_num() {
        return unordered_num;
    }

    public void setUnordered_num(int unordered_num) {
        this.unordered_num = unordered_num;
    }


    /**
     * Returns the parsed list as stored; it may be null when the key is absent.
     */
    public List<PreSkuBean> getSkuList() {
        return skuList;
    }

    public void setSkuList(List<PreSkuBean> skuList) {
        this.skuList = skuList;
    }

    public boolean isOrdered() {
        return ordered;
    }

    public void setOrdered(boolean ordered) {
        this.ordered = ordered;
    }

    /**
     * Level 0 places the group at the top of the expandable hierarchy.
     */
    @Override
    public int getLevel() {
        return 0;
    }

    /**
     * Fixed at 0 for every group.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
