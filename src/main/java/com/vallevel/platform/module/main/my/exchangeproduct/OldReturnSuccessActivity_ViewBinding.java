/*
 * Connects the tv_return_detail view of OldReturnSuccessActivity to its openDetail method through
 * a DebouncingOnClickListener, which ignores further clicks that arrive too soon after one it has
 * handled. It keeps the view so unbind can remove the listener, and a second unbind throws because
 * target is already null.
 */
package com.vallevel.platform.module.main.my.exchangeproduct;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.platform.R;

public class OldReturnSuccessActivity_ViewBinding implements Unbinder {
  private OldReturnSuccessActivity target;

  private View returnDetailView;

  public OldReturnSuccessActivity_ViewBinding(OldReturnSuccessActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  public OldReturnSuccessActivity_ViewBinding(final OldReturnSuccessActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_return_detail, "method 'openDetail'");
    // Kept in a field only so unbind can detach the listener and drop the reference.
    returnDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openDetail();
      }
    });
  }

  @Override
  public void unbind() {
    OldReturnSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listener stops a late click from calling openDetail after the bindings have
    // been cleared.
    returnDetailView.setOnClickListener(null);
    returnDetailView = null;
  }
}
