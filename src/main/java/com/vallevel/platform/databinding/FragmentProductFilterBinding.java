package com.vallevel.platform.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of fragment_product_filter: no views with ids and no variables, as the data-binding compiler generates it.
 */
public abstract class FragmentProductFilterBinding extends ViewDataBinding {
  protected FragmentProductFilterBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
