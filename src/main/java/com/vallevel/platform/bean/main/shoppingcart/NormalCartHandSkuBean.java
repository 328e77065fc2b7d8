/*
 * Holds one color or spec group of a cart product: its warehouse id, a size list of
 * CartProductSkuBean, a checked flag and a validity flag. As a CartBaseBean it can be a child of a
 * level-1 cart product row. It reports item type 4 at level 2, the same depth as
 * CartProductSkuBean but with its own layout type.
 */
package com.vallevel.platform.bean.main.shoppingcart;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class NormalCartHandSkuBean extends CartBaseBean implements MultiItemEntity {
    /**
     * product_color : 蓝色长款
     * product_size_list : [{"activity_type":0,"activity_stock":0,"prize_sale_rmb":1180,"stock":1,"activity_discount":0,"product_sku_id":498008,"real_stock":1,"product_specs":"S","has_enable_stock":0,"need_adjust_count":true},{"activity_type":0,"activity_stock":0,"prize_sale_rmb":1180,"stock":1,"activity_discount":0,"product_sku_id":498009,"real_stock":1,"product_specs":"M","has_enable_stock":0,"need_adjust_count":true}]
     * product_specs : 蓝色长款
     * ware_house_id : 2
     */
    public int ware_house_id;//货源地

    private String product_color;
    private String product_specs;
    /**
     * The nested SKU list is kept as parsed; nothing in this class adds its rows to an adapter.
     */
    private List<CartProductSkuBean> product_size_list;
    /**
     * This checked state is kept apart from the checked fields of the SKUs in product_size_list.
     */
    private boolean isChecked;
    private int valid_flag;

    /**
     * ware_house_id is also a public field, so it can be changed without going through this
     * setter.
     */
    public int getWare_house_id() {
        return ware_house_id;
    }

    public void setWare_house_id(int ware_house_id) {
        this.ware_house_id = ware_house_id;
    }

    public List<CartProductSkuBean> getProduct_size_list() {
        return product_size_list;
    }

    public void setProduct_size_list(List<CartProductSkuBean> product_size_list) {
        this.product_size_list = product_size_list;
    }

    public String getProduct_specs() {
        return product_specs;
    }

    public void setProduct_specs(String product_specs) {
        this.product_specs = product_specs;
    }

    public String getProduct_color() {
        return product_color;
    }

    public void setProduct_color(String product_color) {
        this.product_color = product_color;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getValid_flag() {
        return valid_flag;
    }

    public void setValid_flag(int valid_flag) {
        this.valid_flag = valid_flag;
    }

    @Override
    public int getItemType() {
        return 4;
    }

    @Override
    public int getLevel() {
        return 2;
    }
}
