/*
 * Fills an UpdateDialog's five view fields from its layout and routes taps on the close view to
 * closeDialog. The one-argument constructor searches the dialog window's decor view, so the
 * content view must already be set. unbind clears the target, nulls every bound field and removes
 * the click listener. A second call to unbind throws.
 */
package com.vallevel.platform.widgets.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.platform.R;

public class UpdateDialog_ViewBinding implements Unbinder {
  private UpdateDialog target;

  private View view7f0a0bfb;

  public UpdateDialog_ViewBinding(UpdateDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public UpdateDialog_ViewBinding(final UpdateDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_updata_close, "field 'closeTv' and method 'closeDialog'");
    // The close view is stored in closeTv, given the click listener, and kept in view7f0a0bfb so
    // unbind can remove that listener.
    target.closeTv = Utils.castView(view, R.id.tv_updata_close, "field 'closeTv'", TextView.class);
    view7f0a0bfb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
    // lineView is kept as a plain View, so no cast is needed.
    target.lineView = Utils.findRequiredView(source, R.id.line_updata, "field 'lineView'");
    target.updataVerName = Utils.findRequiredViewAsType(source, R.id.tv_updata_ver_name, "field 'updataVerName'", TextView.class);
    target.remarkTv = Utils.findRequiredViewAsType(source, R.id.tv_updata_remark, "field 'remarkTv'", TextView.class);
    target.updataTv = Utils.findRequiredViewAsType(source, R.id.btn_updata, "field 'updataTv'", TextView.class);
  }

  @Override
  public void unbind() {
    // A local copy lets the fields be nulled after this.target has been cleared.
    UpdateDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeTv = null;
    target.lineView = null;
    target.updataVerName = null;
    target.remarkTv = null;
    target.updataTv = null;

    view7f0a0bfb.setOnClickListener(null);
    view7f0a0bfb = null;
  }
}
