/*
 * Binds the optional R.id.smartRefresh view into BaseListActivity.smartRefreshLayout, leaving it
 * null when the layout lacks it, and clears the field on unbind.
 */
package com.vallevel.platform.module.base;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.totopi.platform.R;

public class BaseListActivity_ViewBinding implements Unbinder {
  private BaseListActivity target;

  public BaseListActivity_ViewBinding(BaseListActivity target) {
    // Without an explicit root, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public BaseListActivity_ViewBinding(BaseListActivity target, View source) {
    this.target = target;

    target.smartRefreshLayout = Utils.findOptionalViewAsType(source, R.id.smartRefresh, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    BaseListActivity target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLayout = null;
  }
}
