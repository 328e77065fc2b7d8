/*
 * Hosts one RefundProcessFragment in its frame container and adds a toolbar search menu. Any menu
 * item opens ReturnSearchOrderActivity, and the page itself creates no presenter and loads nothing
 * in getData.
 */
package com.vallevel.platform.module.main.my.refund;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.platform.R;
import com.vallevel.platform.module.base.BaseActivity;
import com.vallevel.platform.utils.StatusBarUtil;
import com.vallevel.platform.v2.ui.returnrefund.RefundProcessFragment;
import com.vallevel.platform.v2.ui.returnrefund.search.ReturnSearchOrderActivity;

/**
 * Hosts the refund record list (RefundProcessFragment, type 1). Has no presenter and loads no
 * data itself.
 */
@Deprecated
public class RefundListActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener {

    public static void lunch(Context context) {
        Intent intent = new Intent(context, RefundListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        // Pads the top view by the status bar height so the content starts below it.
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.top_view));
        StatusBarUtil.darkMode(this);
        initToolBar(toolbar, true, "仅退款商品");
        toolbar.setOnMenuItemClickListener(this);
        // The fragment is created with arguments 1, an empty string and false.
        getSupportFragmentManager().beginTransaction().add(com.totopi.platform.R.id.frame,
                RefundProcessFragment.Companion.newInstance(1, "", false)).commit();
    }

    @Override
    protected void getData() {

    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_refund_list;
    }

    @Override
    protected IBasePresenter createPresenter() {
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the inflated search menu be shown.
        getMenuInflater().inflate(R.menu.menu_order_search, menu);
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Every menu item opens the search page; returning false leaves the click unconsumed.
        ReturnSearchOrderActivity.Companion.lunch(this, 1);
        return false;
    }
}
