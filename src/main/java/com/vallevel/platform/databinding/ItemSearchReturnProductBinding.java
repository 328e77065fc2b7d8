package com.vallevel.platform.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of item_search_return_product: no views with ids and no variables, as the data-binding compiler generates it.
 */
public abstract class ItemSearchReturnProductBinding extends ViewDataBinding {
  protected ItemSearchReturnProductBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
