/*
 * Declares the binding for the bank-card mobile form, which carries only a
 * BindBankCardMobileViewModel variable. setViewModel is abstract so the subclass can wire the
 * form's views to the model when it is set; getViewModel returns the stored model.
 */
package com.vallevel.platform.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.vallevel.platform.module.main.my.fund.bind.BindBankCardMobileViewModel;

/**
 * Binding of tk_fragment_bind_bank_card_mobile: no views with ids; the viewModel variable, as the data-binding compiler generates it.
 */
public abstract class TkFragmentBindBankCardMobileBinding extends ViewDataBinding {
  /**
   * Last model passed to setViewModel, or null before one is set.
   */
  @Bindable
  protected BindBankCardMobileViewModel mViewModel;

  protected TkFragmentBindBankCardMobileBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable BindBankCardMobileViewModel viewModel);

  @Nullable
  public BindBankCardMobileViewModel getViewModel() {
    return mViewModel;
  }
}
