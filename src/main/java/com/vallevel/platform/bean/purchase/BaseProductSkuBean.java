package com.vallevel.platform.bean.purchase;

import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of the custom-order list: the product header or one of its SKUs, each telling its item type.
 */
public abstract class BaseProductSkuBean implements MultiItemEntity, Parcelable {
}
