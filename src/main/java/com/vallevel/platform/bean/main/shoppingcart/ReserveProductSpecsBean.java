/*
 * Holds one color or spec group in the reservation cart: its size list, price rules, activity id,
 * deposit percent, validity flag, a checked flag and an order count and price. It is an expandable
 * item at level 2 whose children are ReserveSkuBean rows. Unlike the other rows, its item type is
 * set at runtime, so one class can be drawn with different layouts.
 */
package com.vallevel.platform.bean.main.shoppingcart;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.math.BigDecimal;
import java.util.List;

public class ReserveProductSpecsBean extends AbstractExpandableItem<ReserveSkuBean> implements MultiItemEntity {
    public boolean checked;
    /**
     * orderCount starts at 0 and orderPrice starts as null. Nothing in this class computes them
     * from sizeList or spec_price_rule; they change only through their setters.
     */
    private int orderCount;

    private BigDecimal orderPrice;


    private String product_color;
    private String product_specs;
    /**
     * sizeList is kept apart from the inherited sub-item list, so the adapter sees these rows only
     * once they are added as sub-items.
     */
    private List<ReserveSkuBean> sizeList;
    private List<ReservePriceRuleBean> spec_price_rule;
    private long activity_id;
    /**
     * The deposit is held as text, so any percentage arithmetic needs parsing first.
     */
    private String deposit_percent;//定金
    private int  valid_flag;

    /**
     * itemType defaults to 0 until setItemType is called, and getItemType returns whatever was set
     * last.
     */
    private int itemType;

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public BigDecimal getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(BigDecimal orderPrice) {
        this.orderPrice = orderPrice;
    }

    public int getValid_flag() {
        return valid_flag;
    }

    public void setValid_flag(int valid_flag) {
        this.valid_flag = valid_flag;
    }

    public long getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(long activity_id) {
        this.activity_id = activity_id;
    }

    public String getDeposit_percent() {
        return deposit_percent;
    }

    public void setDeposit_percent(String deposit_percent) {
        this.deposit_percent = deposit_percent;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getProduct_color() {
        return product_color;
    }

    public void setProduct_color(String product_color) {
        this.product_color = product_color;
    }

    public String getProduct_specs() {
        return product_specs;
    }

    public void setProduct_specs(String product_specs) {
        this.product_specs = product_specs;
    }

    public List<ReserveSkuBean> getSizeList() {
        return sizeList;
    }

    public void setSizeList(List<ReserveSkuBean> sizeList) {
        this.sizeList = sizeList;
    }

    public List<ReservePriceRuleBean> getSpec_price_rule() {
        return spec_price_rule;
    }

    public void setSpec_price_rule(List<ReservePriceRuleBean> spec_price_rule) {
        this.spec_price_rule = spec_price_rule;
    }

    public void setItemType(int itemTyep) {
        this.itemType = itemTyep;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public int getLevel() {
        return 2;
    }
}
