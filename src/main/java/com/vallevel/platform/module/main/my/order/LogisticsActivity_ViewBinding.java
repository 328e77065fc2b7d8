/*
 * Looks up LogisticsActivity's list and order-count views by id and stores them in its fields,
 * then nulls both fields on unbind. The one-argument constructor searches the window's decor view,
 * so it has to run after the content view is set.
 */
package com.vallevel.platform.module.main.my.order;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.totopi.platform.R;

public class LogisticsActivity_ViewBinding implements Unbinder {
  private LogisticsActivity target;

  public LogisticsActivity_ViewBinding(LogisticsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LogisticsActivity_ViewBinding(LogisticsActivity target, View source) {
    this.target = target;

    // Throws if the id is not found or the view is of another type, naming the field in the
    // message so the failure shows at bind time.
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.logisticsOrderTv = Utils.findRequiredViewAsType(source, com.vallevel.platform.R.id.tv_log_order_info, "field 'logisticsOrderTv'", TextView.class);
  }

  @Override
  public void unbind() {
    LogisticsActivity target = this.target;
    // A second unbind fails here because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.logisticsOrderTv = null;
  }
}
