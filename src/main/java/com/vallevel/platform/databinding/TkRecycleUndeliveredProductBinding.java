/*
 * Declares the data binding for an undelivered product row: two ImageViews found by id and two
 * bindable variables, the product and its image-click listener. The getters return the protected
 * fields, which the abstract setters are left to fill, so they give null until a setter runs.
 */
package com.vallevel.platform.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.vallevel.platform.v2.repo.entity.UndeliveredInfo.UndeliveredProduct;
import com.vallevel.platform.v2.ui.statisticsundelivered.UndeliveredFragment.UndeliveredProductAdapter.OnImageClickListener;

/**
 * Binding of tk_recycle_undelivered_product: the views with ids and the variables productInfo and
 * itemClick, as the data-binding compiler generates it.
 */
public abstract class TkRecycleUndeliveredProductBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgOpenClick;

  @NonNull
  public final ImageView ivProductThumb;

  @Bindable
  protected UndeliveredProduct mProductInfo;

  @Bindable
  protected OnImageClickListener mItemClick;

  /**
   * The two image views arrive already found by the caller and are only stored here;
   * _localFieldCount goes straight to ViewDataBinding.
   */
  protected TkRecycleUndeliveredProductBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgOpenClick, ImageView ivProductThumb) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgOpenClick = imgOpenClick;
    this.ivProductThumb = ivProductThumb;
  }

  public abstract void setProductInfo(@Nullable UndeliveredProduct productInfo);

  @Nullable
  public UndeliveredProduct getProductInfo() {
    return mProductInfo;
  }

  public abstract void setItemClick(@Nullable OnImageClickListener itemClick);

  @Nullable
  public OnImageClickListener getItemClick() {
    return mItemClick;
  }
}
