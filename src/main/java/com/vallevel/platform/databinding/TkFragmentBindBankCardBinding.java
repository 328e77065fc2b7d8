package com.vallevel.platform.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of tk_fragment_bind_bank_card: no views with ids; the bindType variable, as the data-binding compiler generates it.
 */
public abstract class TkFragmentBindBankCardBinding extends ViewDataBinding {
  @Bindable
  protected int mBindType;

  protected TkFragmentBindBankCardBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setBindType(int bindType);

  public int getBindType() {
    return mBindType;
  }
}
