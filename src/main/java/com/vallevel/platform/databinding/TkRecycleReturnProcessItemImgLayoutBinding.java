package com.vallevel.platform.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of tk_recycle_return_process_item_img_layout: no views with ids and no variables, as the data-binding compiler generates it.
 */
public abstract class TkRecycleReturnProcessItemImgLayoutBinding extends ViewDataBinding {
  protected TkRecycleReturnProcessItemImgLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
