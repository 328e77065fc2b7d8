package com.vallevel.platform.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of item_return_detail_product_can_return: no views with ids and no variables, as the data-binding compiler generates it.
 */
public abstract class ItemReturnDetailProductCanReturnBinding extends ViewDataBinding {
  protected ItemReturnDetailProductCanReturnBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
