/*
 * Holds one product that a user can pick for a refund application: item number, name, image URL,
 * its SKU list, a checked flag and an applied quantity. It is an expandable row of item type 1 at
 * level 0 whose children are RefundSkuBean entries. It is marked Serializable so it can be written
 * with Java serialization.
 */
package com.vallevel.platform.bean.main.my.refund;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class RefundInfoBean extends AbstractExpandableItem<RefundSkuBean> implements MultiItemEntity, Serializable {
    private String product_itemnumber;
    private String product_name;
    private String product_imgage_url;
    /**
     * This is the parsed SKU list and is kept apart from the sub-item list inherited from the
     * library; the adapter sees children only once they are added there.
     */
    private List<RefundSkuBean> sku_list;
    /**
     * 是否选中
     */
    private boolean isChecked;
    /**
     * 申请数量 默认为0
     */
    private int refund_apply_count;//申请数量

    public List<RefundSkuBean> getSku_list() {
        return sku_list;
    }

    public void setSku_list(List<RefundSkuBean> sku_list) {
        this.sku_list = sku_list;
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

    public String getProduct_imgage_url() {
        return product_imgage_url;
    }

    public void setProduct_imgage_url(String product_imgage_url) {
        this.product_imgage_url = product_imgage_url;
    }

    /**
     * Selection is kept only on this product row; nothing here passes it to the SKU rows, so
     * checking a product does not check its children.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getRefund_apply_count() {
        return refund_apply_count;
    }

    public void setRefund_apply_count(int refund_apply_count) {
        this.refund_apply_count = refund_apply_count;
    }

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public int getLevel() {
        return 0;
    }

}
