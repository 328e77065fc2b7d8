/*
 * Declares the views of one logistics trace row and the expressBean variable that the generated
 * subclass binds into its two TextViews. The constructor stores the four views the subclass has
 * already located in public final fields. setExpressBean is abstract so the subclass can set its
 * dirty bit and schedule a rebind; getExpressBean only returns the stored bean.
 */
package com.vallevel.platform.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.vallevel.platform.bean.main.my.order.LastExpressBean;

/**
 * Binding of item_return_logistics_line: one trace node, its state and time bound from expressBean.
 */
public abstract class ItemReturnLogisticsLineBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivLogisticsLogo;

  @NonNull
  public final ImageView ivLogisticsLogoGray;

  @NonNull
  public final TextView tvItemLogisticsState;

  @NonNull
  public final TextView tvItemLogisticsTime;

  /**
   * Last bean passed to setExpressBean. It is null until one is set, and a null value clears both
   * texts on the next pass.
   */
  @Bindable
  protected LastExpressBean mExpressBean;

  protected ItemReturnLogisticsLineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivLogisticsLogo, ImageView ivLogisticsLogoGray, TextView tvItemLogisticsState,
      TextView tvItemLogisticsTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLogisticsLogo = ivLogisticsLogo;
    this.ivLogisticsLogoGray = ivLogisticsLogoGray;
    this.tvItemLogisticsState = tvItemLogisticsState;
    this.tvItemLogisticsTime = tvItemLogisticsTime;
  }

  public abstract void setExpressBean(@Nullable LastExpressBean expressBean);

  @Nullable
  public LastExpressBean getExpressBean() {
    return mExpressBean;
  }
}
