/*
 * Connects RecordTransactionFragment's three view fields to views found under the source view
 * passed in, and clears them again in unbind.
 */
package com.vallevel.platform.module.productdatails;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.totopi.platform.R;

public class RecordTransactionFragment_ViewBinding implements Unbinder {
  private RecordTransactionFragment target;

  public RecordTransactionFragment_ViewBinding(RecordTransactionFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is not under source, so binding fails before the fragment can
    // use a missing view.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.vallevel.platform.R.id.smart_refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvTradeCount = Utils.findRequiredViewAsType(source, com.vallevel.platform.R.id.tv_trade_count, "field 'tvTradeCount'", TextView.class);
  }

  @Override
  public void unbind() {
    RecordTransactionFragment target = this.target;
    // Unbinding twice fails here. The first call nulls the fields, so the fragment stops holding
    // the destroyed views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.refreshLayout = null;
    target.tvTradeCount = null;
  }
}
