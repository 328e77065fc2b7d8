/*
 * Shows order search results. lunch starts this screen with a search key in the intent, and
 * initViews reads that key back and loads an OrderFragment, built with 0 and the key, into the
 * frame container. The screen has no presenter and getData does nothing, so any loading happens
 * inside the fragment.
 */
package com.vallevel.platform.module.main.my.order;

import android.content.Context;
import android.content.Intent;

import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.platform.R;
import com.vallevel.platform.module.base.BaseActivity;
import com.vallevel.platform.utils.StatusBarUtil;

public class OrderFResultActivity extends BaseActivity {

    /**
     * The key travels under the extra name "searchKey", which initViews reads back. If no key was
     * put, getStringExtra returns null and that null goes to the fragment.
     */
    public static void lunch(Context context, String searchKey) {
        Intent intent = new Intent(context, OrderFResultActivity.class);
        intent.putExtra("searchKey", searchKey);
        context.startActivity(intent);
    }

    private String searchKey;

    @Override
    protected void initViews() {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.top_view));
        StatusBarUtil.darkMode(this);
        initToolBar(toolbar, true, "订单搜索结果");
        searchKey = getIntent().getStringExtra("searchKey");
        loadMultipleRootFragment(com.totopi.platform.R.id.frame, 0, OrderFragment.newInstance(0,searchKey));
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_f_pre_result;
    }

    @Override
    protected IBasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void getData() {
    }
}
