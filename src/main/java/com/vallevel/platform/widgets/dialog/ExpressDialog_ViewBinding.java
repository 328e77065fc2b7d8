/*
 * Binds ExpressDialog's RecyclerView and title view into its fields and sends debounced clicks on
 * the close icon to onClose(). unbind clears those references and detaches the listener, and it
 * throws if called a second time.
 */
package com.vallevel.platform.widgets.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.platform.R;

public class ExpressDialog_ViewBinding implements Unbinder {
  private ExpressDialog target;

  private View view2131362650;

  public ExpressDialog_ViewBinding(ExpressDialog target, View source) {
    this.target = target;

    View view;
    // Required lookups throw on a missing id or a view of the wrong type.
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv_dialog, "field 'mRv'", RecyclerView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, com.totopi.platform.R.id.tv_dialog_title, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, com.totopi.platform.R.id.icv_dialog_close, "method 'onClose'");
    view2131362650 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
  }

  @Override
  public void unbind() {
    ExpressDialog target = this.target;
    // target is nulled just after this check, so a repeat unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.titleTv = null;

    // Detaching the listener drops its captured reference to the dialog.
    view2131362650.setOnClickListener(null);
    view2131362650 = null;
  }
}
