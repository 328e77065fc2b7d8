package com.vallevel.platform.bean.main.shoppingcart;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row below a cart product: one SKU or one hand of SKUs.
 */
public abstract class CartBaseBean implements MultiItemEntity {

    public abstract int getLevel();
}
