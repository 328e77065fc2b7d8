/*
 * ButterKnife binder that sets BaseListFragment.smartRefreshLayout from the source view and sets
 * it back to null on unbind.
 */
package com.vallevel.platform.module.base;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.totopi.platform.R;

/**
 * Optional lookup: smartRefreshLayout stays null if the layout has no R.id.smartRefresh.
 */
public class BaseListFragment_ViewBinding implements Unbinder {
  private BaseListFragment target;

  public BaseListFragment_ViewBinding(BaseListFragment target, View source) {
    this.target = target;

    target.smartRefreshLayout = Utils.findOptionalViewAsType(source, R.id.smartRefresh, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    BaseListFragment target = this.target;
    // target is nulled on the first unbind, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLayout = null;
  }
}
