/*
 * Holds one SKU row of a refund detail: item number, product_color, codenumber, unit price, count,
 * line total and an old sale price, with every money value kept as a string. It serves as a list
 * row of item type 1 under a RefundDetailProductBean header. It extends BaseObservable so it can
 * back data-bound layouts.
 */
package com.vallevel.platform.bean.main.my.refund;

import androidx.databinding.BaseObservable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * The setters only assign fields and never call notifyPropertyChanged, so a data-bound view shows
 * a new value only once the caller notifies or rebinds.
 */
public class DetailSkuBean extends BaseObservable implements MultiItemEntity {

    /**
     * product_itemnumber : 7616550162
     * product_color : 白色长款
     * codenumber : S
     * product_unit_price : 249.00
     * count : 1
     * product_total_money : 249.00
     * product_oldsale_prize : 34993.00
     */

    private String product_itemnumber;
    private String product_color;
    private String codenumber;
    private String product_unit_price;
    private int count;
    private String product_total_money;
    private String product_oldsale_prize;

    public String getProduct_itemnumber() {
        return product_itemnumber;
    }

    public void setProduct_itemnumber(String product_itemnumber) {
        this.product_itemnumber = product_itemnumber;
    }

    public String getProduct_color() {
        return product_color;
    }

    public void setProduct_color(String product_color) {
        this.product_color = product_color;
    }

    public String getCodenumber() {
        return codenumber;
    }

    public void setCodenumber(String codenumber) {
        this.codenumber = codenumber;
    }

    public String getProduct_unit_price() {
        return product_unit_price;
    }

    public void setProduct_unit_price(String product_unit_price) {
        this.product_unit_price = product_unit_price;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getProduct_total_money() {
        return product_total_money;
    }

    public void setProduct_total_money(String product_total_money) {
        this.product_total_money = product_total_money;
    }

    public String getProduct_oldsale_prize() {
        return product_oldsale_prize;
    }

    public void setProduct_oldsale_prize(String product_oldsale_prize) {
        this.product_oldsale_prize = product_oldsale_prize;
    }

    /**
     * Type 1 differs from the type 0 that RefundDetailProductBean reports, so a multi-type adapter
     * can pick a separate layout for these child rows. This class reports no level because it is
     * not an expandable item.
     */
    @Override
    public int getItemType() {
        return 1;
    }
}
