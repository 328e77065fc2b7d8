/*
 * Hosts a single PreOrderFragment with state 0 that lists pre-orders matching a search key from
 * the launching intent. It has no presenter and loads no data itself.
 */
package com.vallevel.platform.module.main.my.preorder;

import android.content.Context;
import android.content.Intent;

import com.apkfuns.logutils.LogUtils;
import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.platform.R;
import com.vallevel.platform.module.base.BaseActivity;
import com.vallevel.platform.utils.StatusBarUtil;

public class PreResultFActivity extends BaseActivity {
    private String searchKey;

    /**
     * The key travels as the "searchKey" extra and is read back in initViews.
     */
    public static void lunch(Context context, String searchKey) {
        Intent intent = new Intent(context, PreResultFActivity.class);
        intent.putExtra("searchKey", searchKey);
        context.startActivity(intent);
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
    protected void initViews() {
        StatusBarUtil.darkMode(this);
        // Pads the top view so the content sits below the status bar.
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.top_view));

        initToolBar(toolbar, true, "预定订单搜索结果");

        // Index of the fragment to show among those loaded. Only one fragment is passed.
        int current = 0;

        searchKey = getIntent().getStringExtra("searchKey");


        // Passes state 0 and the key to the fragment, which fetches its own list.
        loadMultipleRootFragment(com.totopi.platform.R.id.frame, current, PreOrderFragment.newInstance(0, searchKey));
        LogUtils.d(searchKey);
    }

    @Override
    protected void getData() {

    }
}
