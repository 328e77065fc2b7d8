/*
 * Binds the optional WebView R.id.wv into BaseH5Activity.mWebView, leaving it null when absent,
 * and clears it on unbind.
 */
package com.vallevel.platform.module.base;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallevel.platform.R;

public class BaseH5Activity_ViewBinding implements Unbinder {
  private BaseH5Activity target;

  public BaseH5Activity_ViewBinding(BaseH5Activity target) {
    // Without an explicit root, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public BaseH5Activity_ViewBinding(BaseH5Activity target, View source) {
    this.target = target;

    target.mWebView = Utils.findOptionalViewAsType(source, R.id.wv, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    BaseH5Activity target = this.target;
    // A second unbind throws, since target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
  }
}
