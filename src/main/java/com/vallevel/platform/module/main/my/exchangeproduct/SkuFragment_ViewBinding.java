/*
 * Connects SkuFragment to its layout: it assigns mRv and countTv and sends clicks on the round add
 * and remove buttons to roundAdd and roundRemove. The button views are kept so unbind can detach
 * their listeners and clear every reference to the fragment.
 */
package com.vallevel.platform.module.main.my.exchangeproduct;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.totopi.platform.R;

public class SkuFragment_ViewBinding implements Unbinder {
  private SkuFragment target;

  /**
   * Round add button, kept so unbind can remove its listener; the next field does the same for the
   * remove button.
   */
  private View view7f0a016e;

  private View view7f0a016f;

  public SkuFragment_ViewBinding(final SkuFragment target, View source) {
    this.target = target;

    View view;
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.countTv = Utils.findRequiredViewAsType(source, R.id.tv_round_count, "field 'countTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_round_add, "method 'roundAdd'");
    view7f0a016e = view;
    // Debouncing keeps a quick double tap from running roundAdd twice. Each run raises roundCount,
    // so a double tap would move it by 2.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.roundAdd();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_round_remove, "method 'roundRemove'");
    view7f0a016f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.roundRemove();
      }
    });
  }

  @Override
  public void unbind() {
    SkuFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.countTv = null;

    // Removing the listeners drops their hold on the fragment, because each anonymous listener
    // captures target.
    view7f0a016e.setOnClickListener(null);
    view7f0a016e = null;
    view7f0a016f.setOnClickListener(null);
    view7f0a016f = null;
  }
}
