/*
 * Binds the WebView, refresh layout and progress bar of CustomH5Fragment through ButterKnife from
 * the fragment's view, and clears those fields on unbind.
 */
package com.vallevel.platform.module.main.h5;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.smtt.sdk.WebView;
import com.vallevel.platform.R;

public class CustomH5Fragment_ViewBinding implements Unbinder {
  private CustomH5Fragment target;

  public CustomH5Fragment_ViewBinding(CustomH5Fragment target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.wv, "field 'mWebView'", WebView.class);
    // The refresh layout id is taken from the com.totopi.platform R class, while the other two ids
    // come from this module's R.
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, com.totopi.platform.R.id.smartRefresh, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.wb_progressbar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    CustomH5Fragment target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.smartRefreshLayout = null;
    target.progressBar = null;
  }
}
