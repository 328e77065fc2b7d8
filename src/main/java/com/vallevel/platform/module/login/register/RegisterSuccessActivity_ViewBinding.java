/*
 * Looks up the success screen's image and link views under a root view and stores them in the
 * activity's fields; unbind clears those fields again. The one-argument constructor uses the
 * window's decor view as the root.
 */
package com.vallevel.platform.module.login.register;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallevel.platform.R;

/** Binds the QR image and the "visit" link of activity_register_success. */
public class RegisterSuccessActivity_ViewBinding implements Unbinder {
  private RegisterSuccessActivity target;

  public RegisterSuccessActivity_ViewBinding(RegisterSuccessActivity target) {
    // The activity's layout must already be set, or the decor view has none of these ids.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterSuccessActivity_ViewBinding(RegisterSuccessActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view is of another type, and the
    // string names the field in that error.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.visitedTv = Utils.findRequiredViewAsType(source, R.id.tv_visited, "field 'visitedTv'", TextView.class);
  }

  @Override
  public void unbind() {
    RegisterSuccessActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.visitedTv = null;
  }
}
