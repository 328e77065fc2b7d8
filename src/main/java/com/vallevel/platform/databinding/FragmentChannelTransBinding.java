package com.vallevel.platform.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of fragment_channel_trans: no views with ids and no variables, as the data-binding compiler generates it.
 */
public abstract class FragmentChannelTransBinding extends ViewDataBinding {
  protected FragmentChannelTransBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
