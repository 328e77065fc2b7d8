/*
 * Holds the three views of this layout that have ids. The constructor assigns each view once, and
 * the fields stay final afterwards, so code using the binding reads them directly.
 */
package com.vallevel.platform.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binding of fragment_supplement_sheet: the views with ids, as the data-binding compiler generates it.
 */
public abstract class FragmentSupplementSheetBinding extends ViewDataBinding {
  @NonNull
  public final FloatingActionButton fabTop;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  /**
   * Callers pass the views in the order fab, list, refresh layout;
   * FragmentSupplementSheetBindingImpl casts them from binding slots 3, 2 and 1.
   */
  protected FragmentSupplementSheetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FloatingActionButton fabTop, RecyclerView rv, SmartRefreshLayout smartRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fabTop = fabTop;
    this.rv = rv;
    this.smartRefresh = smartRefresh;
  }
}
