/*
 * Carries the paid total of orders made from a pre-order as one row of the multi-type detail list,
 * reporting item type 6. The setters let the row be built or updated in code.
 */
package com.vallevel.platform.bean.main.my.preorder;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * The total of the orders made from a pre-order and paid: count and money (type 6).
 */
public class PreAssOrderInfoBean implements MultiItemEntity {
    private String ordered_money_payed;
    private int ordered_num_payed;

    public String getOrdered_money_payed() {
        return ordered_money_payed;
    }

    public void setOrdered_money_payed(String ordered_money_payed) {
        this.ordered_money_payed = ordered_money_payed;
    }

    public int getOrdered_num_payed() {
        return ordered_num_payed;
    }

    public void setOrdered_num_payed(int ordered_num_payed) {
        this.ordered_num_payed = ordered_num_payed;
    }

    @Override
    public int getItemType() {
        // Constant, so every instance shares one view holder.
        return 6;
    }
}
