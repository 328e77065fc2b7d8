package com.vallevel.platform.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of item_refund_detail_product_info: no views with ids and no variables, as the data-binding compiler generates it.
 */
public abstract class ItemRefundDetailProductInfoBinding extends ViewDataBinding {
  protected ItemRefundDetailProductInfoBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
