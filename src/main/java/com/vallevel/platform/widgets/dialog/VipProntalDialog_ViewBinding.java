/*
 * Binds the title and body text views of a VipProntalDialog, wires its close icon to close and its
 * commit button to agreeS, and keeps both clickable views for unbind. The one-argument constructor
 * looks inside the dialog window's decor view, so the content view must already be set. A missing
 * id or a view of the wrong type makes the required lookups fail. unbind nulls both text fields
 * and removes both listeners, and it throws if called a second time.
 */
package com.vallevel.platform.widgets.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.platform.R;

public class VipProntalDialog_ViewBinding implements Unbinder {
  private VipProntalDialog target;

  private View view7f0a035a;

  private View view7f0a0132;

  public VipProntalDialog_ViewBinding(VipProntalDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public VipProntalDialog_ViewBinding(final VipProntalDialog target, View source) {
    this.target = target;

    View view;
    // The typed lookup casts the found view to TextView.
    target.bodyTv = Utils.findRequiredViewAsType(source, R.id.tv_dialog_protonal, "field 'bodyTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, com.totopi.platform.R.id.tv_dialog_title, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, com.totopi.platform.R.id.icv_dialog_close, "method 'close'");
    view7f0a035a = view;
    // Debounced, so a quick double tap triggers close only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_commit, "method 'agreeS'");
    view7f0a0132 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.agreeS();
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy lets both fields be nulled after this.target is cleared, which marks the
    // binding as used.
    VipProntalDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bodyTv = null;
    target.titleTv = null;

    view7f0a035a.setOnClickListener(null);
    view7f0a035a = null;
    view7f0a0132.setOnClickListener(null);
    view7f0a0132 = null;
  }
}
