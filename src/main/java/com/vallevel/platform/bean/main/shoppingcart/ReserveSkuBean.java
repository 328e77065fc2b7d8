/*
 * Represents one size of a pre-order spec as a cart row of item type 3, with its id, SKU, size,
 * base sale price and piece count. The activity id and deposit percent have setters, so each size
 * can be tagged with its activity's values after it is received. The count, checked, valid_flag
 * and currentPrice are changed in place while the cart is edited.
 */
package com.vallevel.platform.bean.main.shoppingcart;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.math.BigDecimal;

/**
 * One size of a pre-order spec in the cart (type 3, level 3). currentPrice is the ladder price
 * in force for its spec, null while no ladder step applies.
 */
public class ReserveSkuBean implements MultiItemEntity {
    private long id;
    /**
     * The piece count has a setter, so it can be rewritten in place on this row.
     */
    private int count;
    /**
     * This is the base sale price, separate from currentPrice, which starts out null.
     */
    private BigDecimal product_prize_sale;
    private String product_size;
    private String product_sku;
    /**
     * valid_flag is an int with a setter, so a row's validity can change without rebuilding it,
     * and its values are not defined here.
     */
    private int valid_flag;
    private long activity_id;
    private String deposit_percent;
    /**
     * Selection state belongs to the client, and nothing in this class ties it to the group's own
     * checked flag.
     */
    private boolean checked;
    /**
     * This stays null until a ladder step is set, so anyone reading it must handle null and not
     * treat it as a price.
     */
    private BigDecimal currentPrice;

    @Override
    public int getItemType() {
        return 3;
    }

    public long getId() {
        return id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public BigDecimal getProduct_prize_sale() {
        return product_prize_sale;
    }

    public String getProduct_size() {
        return product_size;
    }

    public String getProduct_sku() {
        return product_sku;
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

    public BigDecimal getCurrentPrice() {
        return currentPrice;
    }

    /**
     * Passing null clears the ladder price again.
     */
    public void setCurrentPrice(BigDecimal currentPrice) {
        this.currentPrice = currentPrice;
    }
}
