package com.vallevel.platform.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of item_confirm_product_sku: no views with ids and no variables, as the data-binding compiler generates it.
 */
public abstract class ItemConfirmProductSkuBinding extends ViewDataBinding {
  protected ItemConfirmProductSkuBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
