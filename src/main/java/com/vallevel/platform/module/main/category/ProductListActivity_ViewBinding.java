/*
 * Butter Knife-style binder that looks up the product list screen's views in a root view and
 * stores them in the activity's fields, then wires the filter label's click to openDrawers. Each
 * lookup is required, so a missing id or a wrong view type fails while this binder is being
 * constructed. unbind reverses the work once: it nulls the fields and detaches the click listener.
 */
package com.vallevel.platform.module.main.category;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.vallevel.platform.R;

public class ProductListActivity_ViewBinding implements Unbinder {
  private ProductListActivity target;

  private View filterTvView;

  /**
   * Convenience constructor that binds against the activity's window decor view, so the activity's
   * layout must already be set when this runs.
   */
  public ProductListActivity_ViewBinding(ProductListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProductListActivity_ViewBinding(final ProductListActivity target, View source) {
    this.target = target;

    target.mNativeButton = Utils.findRequiredViewAsType(source, R.id.btn_back_light, "field 'mNativeButton'", ImageButton.class);
    target.mRv = Utils.findRequiredViewAsType(source, com.totopi.platform.R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mRGroup = Utils.findRequiredViewAsType(source, R.id.radio_group_product, "field 'mRGroup'", RadioGroup.class);
    target.mCheckLayoutManager = Utils.findRequiredViewAsType(source, R.id.checkbox_product_list, "field 'mCheckLayoutManager'", CheckBox.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, com.totopi.platform.R.id.smartRefresh, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.searchEdt = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'searchEdt'", EditText.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_product_list, "field 'drawerLayout'", DrawerLayout.class);
    // The filter label needs both a field and a click handler, so it is found once as a plain
    // View, cast for the field, and kept in filterTvView so unbind can later detach its listener.
    View view = Utils.findRequiredView(source, R.id.tv_filter, "field 'filterTv' and method 'openDrawers'");
    target.filterTv = Utils.castView(view, R.id.tv_filter, "field 'filterTv'", TextView.class);
    filterTvView = view;
    // The debouncing wrapper keeps rapid repeat taps from calling openDrawers several times in a
    // row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.openDrawers();
      }
    });
    target.mFab = Utils.findRequiredViewAsType(source, com.totopi.platform.R.id.fab_top, "field 'mFab'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    ProductListActivity target = this.target;
    // A second unbind call throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNativeButton = null;
    target.mRv = null;
    target.mRGroup = null;
    target.mCheckLayoutManager = null;
    target.smartRefreshLayout = null;
    target.searchEdt = null;
    target.drawerLayout = null;
    target.filterTv = null;
    target.mFab = null;

    filterTvView.setOnClickListener(null);
    filterTvView = null;
  }
}
