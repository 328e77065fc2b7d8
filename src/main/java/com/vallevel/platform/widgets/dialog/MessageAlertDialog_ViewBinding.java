/*
 * Looks up each view the dialog binds by id under the decor view and stores it in the dialog's
 * fields. Confirm clicks go through a debounced listener to closeDialog. unbind clears those
 * fields and that listener.
 */
package com.vallevel.platform.widgets.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.platform.R;

public class MessageAlertDialog_ViewBinding implements Unbinder {
  private MessageAlertDialog target;

  /**
   * Kept only so unbind can detach the click listener from the confirm view.
   */
  private View view7f0a09e1;

  public MessageAlertDialog_ViewBinding(MessageAlertDialog target) {
    // Uses the whole window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  public MessageAlertDialog_ViewBinding(final MessageAlertDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or has the wrong type, so the layout must
    // contain all five ids.
    target.msgTv=Utils.findRequiredViewAsType(source, R.id.tv_dialog_login_out_msg, "field 'msgTv'", TextView.class);
    target.titleTv=Utils.findRequiredViewAsType(source, R.id.tv_alert_title, "field 'titleTv'", TextView.class);
    target.cancelTv=Utils.findRequiredViewAsType(source, R.id.tv_dialog_cancel, "field 'cancelTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_dialog_confirm, "field 'confirmTv' and method 'closeDialog'");
    target.confirmTv=Utils.castView(view, R.id.tv_dialog_confirm, "field 'confirmTv'", TextView.class);
    view7f0a09e1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
    target.lines=Utils.findRequiredView(source, R.id.line_view, "field 'lines'");
  }

  @Override
  public void unbind() {
    MessageAlertDialog target = this.target;
    // target is nulled by the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msgTv = null;
    target.titleTv = null;
    target.cancelTv = null;
    target.confirmTv = null;
    target.lines = null;

    view7f0a09e1.setOnClickListener(null);
    view7f0a09e1 = null;
  }
}
