package com.vallevel.platform.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of fragment_supplement: no views with ids and no variables, as the data-binding compiler generates it.
 */
public abstract class FragmentSupplementBinding extends ViewDataBinding {
  protected FragmentSupplementBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
