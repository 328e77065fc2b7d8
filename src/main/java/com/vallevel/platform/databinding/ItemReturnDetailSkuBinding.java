/*
 * Declares the SKU row's four TextViews and the skuInfo variable that the generated subclass
 * binds. The constructor receives views the subclass has already located and keeps them in public
 * final fields, so callers can reach them directly. setSkuInfo is abstract so the subclass can set
 * its own dirty bit and schedule a rebind; getSkuInfo only returns the stored value.
 */
package com.vallevel.platform.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.vallevel.platform.bean.main.my.exchange.ReturnSkuBean;

/**
 * Binding of item_return_detail_sku: one SKU of a returned product, colour, unit price and count
 * bound from skuInfo.
 */
public abstract class ItemReturnDetailSkuBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvItemRefundCostColor;

  @NonNull
  public final TextView tvItemRefundCostCount;

  @NonNull
  public final TextView tvItemRefundCostPrice;

  @NonNull
  public final TextView tvItemRefundCostSize;

  /**
   * Holds the last bean passed to setSkuInfo. It is null until one is set and may be set back to
   * null.
   */
  @Bindable
  protected ReturnSkuBean mSkuInfo;

  protected ItemReturnDetailSkuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvItemRefundCostColor, TextView tvItemRefundCostCount, TextView tvItemRefundCostPrice,
      TextView tvItemRefundCostSize) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvItemRefundCostColor = tvItemRefundCostColor;
    this.tvItemRefundCostCount = tvItemRefundCostCount;
    this.tvItemRefundCostPrice = tvItemRefundCostPrice;
    this.tvItemRefundCostSize = tvItemRefundCostSize;
  }

  public abstract void setSkuInfo(@Nullable ReturnSkuBean skuInfo);

  @Nullable
  public ReturnSkuBean getSkuInfo() {
    return mSkuInfo;
  }
}
