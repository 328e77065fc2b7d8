/*
 * Extends the base list fragment's binding by also binding mRv to the rv view in the fragment's
 * root. The superclass binds first. unbind clears mRv before delegating, so a second call throws
 * before the base class is touched.
 */
package com.vallevel.platform.module.main.my.exchangeproduct;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.vallevel.platform.module.base.BaseListFragment_ViewBinding;
import com.totopi.platform.R;

public class ExchangeFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private ExchangeFragment target;

  public ExchangeFragment_ViewBinding(ExchangeFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ExchangeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;

    super.unbind();
  }
}
