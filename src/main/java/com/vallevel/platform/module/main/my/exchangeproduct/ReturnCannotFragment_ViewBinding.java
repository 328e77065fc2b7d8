/*
 * Connects ReturnCannotFragment to its layout: the constructor finds the required RecyclerView and
 * assigns it to mRv, and unbind releases it.
 */
package com.vallevel.platform.module.main.my.exchangeproduct;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.totopi.platform.R;

public class ReturnCannotFragment_ViewBinding implements Unbinder {
  private ReturnCannotFragment target;

  public ReturnCannotFragment_ViewBinding(ReturnCannotFragment target, View source) {
    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ReturnCannotFragment target = this.target;
    // Unbinding twice is an error: the first call clears target, so a second call throws instead
    // of running quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
  }
}
