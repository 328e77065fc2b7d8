/*
 * Holds one product header in a refund detail list, together with the SKU rows it groups. It
 * extends the adapter library's expandable item and reports item type 0 at level 0, so it sits at
 * the top of the tree with DetailSkuBean rows of type 1 beneath it. The parsed sku_list and the
 * library's inherited sub-item list are separate, and setting one does not fill the other.
 */
package com.vallevel.platform.bean.main.my.refund;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class RefundDetailProductBean extends AbstractExpandableItem<DetailSkuBean> implements MultiItemEntity {

    /**
     * product_name : 小A字裙弹力沙滩裙 16550
     * product_itemnumber : 16550
     * sku_list : [{"product_itemnumber":"7616550162","product_color":"白色长款","codenumber":"S","product_unit_price":"249.00","count":1,"product_total_money":"249.00","product_oldsale_prize":"34993.00"}]
     */

    private String product_imgage_url;
    private String product_name;
    private String product_itemnumber;
    private String money;

    /**
     * totalCount is not derived from the counts in sku_list here; it stays 0 until setTotalCount
     * is called.
     */
    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    private int totalCount;
    private List<DetailSkuBean> sku_list;

    public String getProduct_imgage_url() {
        return product_imgage_url;
    }

    public void setProduct_imgage_url(String product_imgage_url) {
        this.product_imgage_url = product_imgage_url;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_itemnumber() {
        return product_itemnumber;
    }

    public void setProduct_itemnumber(String product_itemnumber) {
        this.product_itemnumber = product_itemnumber;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public List<DetailSkuBean> getSku_list() {
        return sku_list;
    }

    public void setSku_list(List<DetailSkuBean> sku_list) {
        this.sku_list = sku_list;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * Level 0 marks the root of the expandable tree; only children added through the inherited
     * sub-item list are expanded beneath it.
     */
    @Override
    public int getLevel() {
        return 0;
    }
}
