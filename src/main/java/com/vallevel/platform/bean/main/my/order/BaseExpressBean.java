package com.vallevel.platform.bean.main.my.order;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Common parent of the rows of an order's parcel list (parcel, express node, product, SKU); each
 * row tells its type.
 */
public abstract class BaseExpressBean implements MultiItemEntity {
}
