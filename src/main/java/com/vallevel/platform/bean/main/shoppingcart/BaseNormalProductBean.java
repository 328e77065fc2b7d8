/*
 * A common package-private parent for the rows under a cart warehouse header, each of which
 * expands into CartBaseBean children.
 */
package com.vallevel.platform.bean.main.shoppingcart;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

abstract class BaseNormalProductBean extends AbstractExpandableItem<CartBaseBean> implements MultiItemEntity {
}
