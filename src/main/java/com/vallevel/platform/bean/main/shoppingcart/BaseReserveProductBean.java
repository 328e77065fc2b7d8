package com.vallevel.platform.bean.main.shoppingcart;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Shared parent of ReserveProductItemBean and ReservePriceBean, so both can sit as children of a
 * ReserveCartWareHouseBean.
 */
public abstract class BaseReserveProductBean extends AbstractExpandableItem<ReserveProductSpecsBean> implements MultiItemEntity {
}
