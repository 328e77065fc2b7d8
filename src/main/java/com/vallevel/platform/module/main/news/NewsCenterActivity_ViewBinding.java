/*
 * Looks up the activity's list, refresh layout and top bar by id, assigns them to its fields, and
 * routes back-button clicks to onViewClicked; unbind reverses all of this.
 */
package com.vallevel.platform.module.main.news;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.vallevel.platform.R;

public class NewsCenterActivity_ViewBinding implements Unbinder {
  private NewsCenterActivity target;

  private View ivBack;

  /**
   * The window's decor view is used as the root, so ids are searched across the whole activity
   * layout.
   */
  public NewsCenterActivity_ViewBinding(NewsCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewsCenterActivity_ViewBinding(final NewsCenterActivity target, View source) {
    this.target = target;

    // If the id is missing or the view has the wrong type, binding fails at once with an exception
    // that names the field.
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv_news, "field 'mRv'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, com.totopi.platform.R.id.smartRefresh, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.topView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'topView'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBack = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewsCenterActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.smartRefreshLayout = null;
    target.topView = null;

    ivBack.setOnClickListener(null);
    ivBack = null;
  }
}
