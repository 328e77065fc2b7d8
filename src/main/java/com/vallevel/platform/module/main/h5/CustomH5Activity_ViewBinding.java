/*
 * Binds the WebView and progress bar of CustomH5Activity through ButterKnife after the base
 * binding has bound the inherited views, and clears them again on unbind.
 */
package com.vallevel.platform.module.main.h5;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.vallevel.platform.R;
import com.vallevel.platform.module.base.BaseH5Activity_ViewBinding;

public class CustomH5Activity_ViewBinding extends BaseH5Activity_ViewBinding {
  private CustomH5Activity target;

  /**
   * Uses the window's decor view as the root in which the views are searched.
   */
  public CustomH5Activity_ViewBinding(CustomH5Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CustomH5Activity_ViewBinding(CustomH5Activity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if no view has this id or if the view has another type.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.wv, "field 'mWebView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.wb_progressbar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    CustomH5Activity target = this.target;
    // A second unbind fails here, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.progressBar = null;

    super.unbind();
  }
}
