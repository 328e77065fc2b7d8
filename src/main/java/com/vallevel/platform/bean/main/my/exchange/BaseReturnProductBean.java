package com.vallevel.platform.bean.main.my.exchange;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Common parent of the rows under a ReturnProductBean (SKU rows and image rows).
 */
public abstract class BaseReturnProductBean implements MultiItemEntity {
}
