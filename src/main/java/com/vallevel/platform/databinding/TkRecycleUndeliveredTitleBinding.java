package com.vallevel.platform.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.vallevel.platform.v2.repo.entity.UndeliveredInfo.UndeliveredTitle;

/**
 * Binding of tk_recycle_undelivered_title: the variable titleInfo, as the data-binding compiler
 * generates it (the layout has no views with ids).
 */
public abstract class TkRecycleUndeliveredTitleBinding extends ViewDataBinding {
  @Bindable
  protected UndeliveredTitle mTitleInfo;

  protected TkRecycleUndeliveredTitleBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setTitleInfo(@Nullable UndeliveredTitle titleInfo);

  @Nullable
  public UndeliveredTitle getTitleInfo() {
    return mTitleInfo;
  }
}
