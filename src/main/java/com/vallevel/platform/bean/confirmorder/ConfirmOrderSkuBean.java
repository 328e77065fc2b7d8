/*
 * Represents one SKU line as the deepest row of the order-confirmation list: size, colour, specs,
 * prices and quantity. Type 2 and level 2 place it under a ConfirmOrderProductBean, which takes
 * these rows as its children. Each row carries its own warehouse id and checked flag, so stock
 * state and selection are held per SKU rather than per product.
 */
package com.vallevel.platform.bean.confirmorder;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.math.BigDecimal;

/**
 * Extends AbstractExpandableItem only to join the expandable hierarchy; this class adds no
 * sub-items of its own.
 */
public class ConfirmOrderSkuBean extends AbstractExpandableItem implements MultiItemEntity {

    private int id;
    private int product_sku_id;
    private int product_total_count;
    /**
     * The price fields have no default, so any of them may be null until set, and callers doing
     * arithmetic must check first.
     */
    private BigDecimal product_prize_sale;
    @Deprecated
    private BigDecimal product_prize_vip;
    private BigDecimal page_product_prize_sale;
    private String product_size;
    private String product_color;
    private String product_specs;
    private int count;
    private int is_outstock;
    private int valid_flag;
    /**
     * Public and also reachable through getWare_house_id and setWare_house_id, so direct writes
     * and setter writes change the same value.
     */
    public long ware_house_id;


    /**
     * Also public; isChecked and setChecked read and write this same field, which starts false.
     */
    public boolean checked;


    public String getProduct_specs() {
        return product_specs;
    }

    public void setProduct_specs(String product_specs) {
        this.product_specs = product_specs;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getProduct_sku_id() {
        return product_sku_id;
    }

    public void setProduct_sku_id(int product_sku_id) {
        this.product_sku_id = product_sku_id;
    }

    public String getProduct_size() {
        return product_size;
    }

    public void setProduct_size(String product_size) {
        this.product_size = product_size;
    }

    public int getProduct_total_count() {
        return product_total_count;
    }

    public void setProduct_total_count(int product_total_count) {
        this.product_total_count = product_total_count;
    }

    public BigDecimal getProduct_prize_sale() {
        return product_prize_sale;
    }

    public void setProduct_prize_sale(BigDecimal product_prize_sale) {
        this.product_prize_sale = product_prize_sale;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getIs_outstock() {
        return is_outstock;
    }

    public void setIs_outstock(int is_outstock) {
        this.is_outstock = is_outstock;
    }

    public BigDecimal getProduct_prize_vip() {
        return product_prize_vip;
    }

    public void setProduct_prize_vip(BigDecimal product_prize_vip) {
        this.product_prize_vip = product_prize_vip;
    }

    public int getValid_flag() {
        return valid_flag;
    }

    public void setValid_flag(int valid_flag) {
        this.valid_flag = valid_flag;
    }

    public String getProduct_color() {
        return product_color;
    }

    public void setProduct_color(String product_color) {
        this.product_color = product_color;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public long getWare_house_id() {
        return ware_house_id;
    }

    public void setWare_house_id(long ware_house_id) {
        this.ware_house_id = ware_house_id;
    }

    public BigDecimal getPage_product_prize_sale() {
        return page_product_prize_sale;
    }

    public void setPage_product_prize_sale(BigDecimal page_product_prize_sale) {
        this.page_product_prize_sale = page_product_prize_sale;
    }

    @Override
    public int getItemType() {
        // Type 2 is the SKU-row layout key and must stay distinct from the product value (1) and
        // the warehouse value (0).
        return 2;
    }


    @Override
    public int getLevel() {
        // Level 2 is the deepest level in this three-level hierarchy.
        return 2;
    }
}
