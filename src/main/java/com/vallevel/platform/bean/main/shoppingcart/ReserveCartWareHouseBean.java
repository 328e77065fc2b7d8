/*
 * Models a pre-order activity's group as the outermost expandable row of the cart list, with item
 * type 0 and level 0, and its children are BaseReserveProductBean rows. It carries the activity's
 * id, name, deposit percent and product list as received. The warehouse count and the checked flag
 * have setters, so they can change in place while the cart is edited.
 */
package com.vallevel.platform.bean.main.shoppingcart;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * A pre-order activity's group in the cart (type 0, level 0): its products, each followed by a
 * subtotal row.
 */
public class ReserveCartWareHouseBean extends AbstractExpandableItem<BaseReserveProductBean> implements MultiItemEntity {
    private long activity_id;
    private String activity_name;
    /**
     * The deposit percent is text and has to be parsed before it is used in any arithmetic.
     */
    private String deposit_percent;
    /**
     * This raw list is kept apart from the sub items held by the expandable base class.
     */
    private List<ReserveProductItemBean> product_list;
    private int warehouse_count;
    private boolean checked;

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        // Level 0 places this row above ReservePriceBean, which answers level 1.
        return 0;
    }

    public long getActivity_id() {
        return activity_id;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public String getDeposit_percent() {
        return deposit_percent;
    }

    public List<ReserveProductItemBean> getProduct_list() {
        return product_list;
    }

    public int getWarehouse_count() {
        return warehouse_count;
    }

    public void setWarehouse_count(int warehouse_count) {
        this.warehouse_count = warehouse_count;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
