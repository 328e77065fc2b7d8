/*
 * Declares the binding for an undelivered SKU row: two TextViews with ids and the bindable
 * skuInfo. getSkuInfo returns the protected field the abstract setter is left to fill, so it gives
 * null before that.
 */
package com.vallevel.platform.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.vallevel.platform.v2.repo.entity.UndeliveredInfo.UndeliveredSku;

/**
 * Binding of tk_recycle_undelivered_product_sku: the views with ids and the variable skuInfo, as
 * the data-binding compiler generates it.
 */
public abstract class TkRecycleUndeliveredProductSkuBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvColorAndNumber;

  @NonNull
  public final TextView tvTime;

  @Bindable
  protected UndeliveredSku mSkuInfo;

  /**
   * Both text views arrive already found and are only stored, after the base constructor has run.
   */
  protected TkRecycleUndeliveredProductSkuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvColorAndNumber, TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvColorAndNumber = tvColorAndNumber;
    this.tvTime = tvTime;
  }

  public abstract void setSkuInfo(@Nullable UndeliveredSku skuInfo);

  @Nullable
  public UndeliveredSku getSkuInfo() {
    return mSkuInfo;
  }
}
