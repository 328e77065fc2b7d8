/*
 * Binds the list's RecyclerView and refresh layout onto PreOrderFragment, on top of the base list
 * fragment's bindings, and releases them in reverse order.
 */
package com.vallevel.platform.module.main.my.preorder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.vallevel.platform.module.base.BaseListFragment_ViewBinding;
import com.totopi.platform.R;

public class PreOrderFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private PreOrderFragment target;

  public PreOrderFragment_ViewBinding(PreOrderFragment target, View source) {
    // The base binding runs first, so its fields are set before this class's own lookups.
    super(target, source);

    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefresh, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    PreOrderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Mirrors the base guard, so a second unbind fails here before reaching the base.
    this.target = null;

    target.mRv = null;
    target.smartRefreshLayout = null;

    // The base fields are released last, after this subclass's own fields.
    super.unbind();
  }
}
