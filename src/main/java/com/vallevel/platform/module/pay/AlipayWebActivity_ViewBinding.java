/*
 * Binds the WebView with id wv into AlipayWebActivity.mWebView after the base H5 bindings and
 * clears it again on unbind. A missing view makes findRequiredViewAsType throw at bind time.
 * unbind works once only, because a second call finds target null and throws
 * IllegalStateException.
 */
package com.vallevel.platform.module.pay;

import android.view.View;
import android.webkit.WebView;

import butterknife.internal.Utils;

import com.vallevel.platform.R;
import com.vallevel.platform.module.base.BaseH5Activity_ViewBinding;

public class AlipayWebActivity_ViewBinding extends BaseH5Activity_ViewBinding {
  private AlipayWebActivity target;

  public AlipayWebActivity_ViewBinding(AlipayWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AlipayWebActivity_ViewBinding(AlipayWebActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.wv, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    AlipayWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;

    super.unbind();
  }
}
