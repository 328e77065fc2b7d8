/*
 * Hosts the reservation order list as seven tabbed PreOrderFragment pages in a ViewPager, and
 * opens on the tab given by the "defaultPosition" extra. The static lunch helpers put that extra
 * on the intent. initViews builds the fragments and tabs, and getData then moves the pager to the
 * requested page. When a new intent reaches an existing instance, onNewIntent stores it and raises
 * isOnNewIntentFlag, so getData also reloads that page's fragment and then clears the flag. A
 * toolbar search item opens the order search screen.
 */
package com.vallevel.platform.module.main.my.preorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.platform.adapter.BaseFragmentAdapter;
import com.vallevel.platform.module.base.BaseActivity;
import com.vallevel.platform.module.main.my.order.OrderSearchActivity;
import com.vallevel.platform.utils.StatusBarUtil;
import com.totopi.platform.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PreOrderActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener {
    /**
     * Request code the caller gets back in onActivityResult when it starts this screen through the
     * Fragment or Activity lunch helpers.
     */
    public static final int PRE_ORDER_REQUEST_CODE = 3;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mVp;
    private List<Fragment> fragmentList;
    private List<String> titleList;
    private BaseFragmentAdapter adapter;
    /**
     * Set only by onNewIntent and reset by getData, so a normal first load only selects the tab.
     */
    private boolean isOnNewIntentFlag = false;

    /**
     * type is the tab index and must be 0 to 6, the same as the fragment indexes built in
     * initViews.
     */
    public static void lunch(Fragment fragment, int type) {
        Intent intent = new Intent(fragment.getContext(), PreOrderActivity.class);
        intent.putExtra("defaultPosition", type);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fragment.startActivityForResult(intent, PRE_ORDER_REQUEST_CODE);
    }

    public static void lunch(Activity activity, int type) {
        Intent intent = new Intent(activity, PreOrderActivity.class);
        intent.putExtra("defaultPosition", type);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(intent, PRE_ORDER_REQUEST_CODE);
    }

    /**
     * Unlike the other two helpers, this one uses plain startActivity, so no result comes back to
     * the caller.
     */
    public static void lunch(Context context, int type) {
        Intent intent = new Intent(context, PreOrderActivity.class);
        intent.putExtra("defaultPosition", type);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before getData, because getData reads "defaultPosition" from
        // getIntent().
        setIntent(intent);
        isOnNewIntentFlag = true;
        getData();
    }

    @Override
    protected void initViews() {

        initToolBar(toolbar, true, getString(com.vallevel.platform.R.string.reservation_title));
        toolbar.setOnMenuItemClickListener(this);
        titleList = new ArrayList<>();
        titleList.addAll(Arrays.asList(getResources().getStringArray(com.vallevel.platform.R.array.reservation_tab)));
        fragmentList = new ArrayList<>();
        fragmentList.add(PreOrderFragment.newInstance(0));
        fragmentList.add(PreOrderFragment.newInstance(1));
        fragmentList.add(PreOrderFragment.newInstance(2));
        fragmentList.add(PreOrderFragment.newInstance(3));
        fragmentList.add(PreOrderFragment.newInstance(4));
        fragmentList.add(PreOrderFragment.newInstance(5));
        fragmentList.add(PreOrderFragment.newInstance(6));
        // The reservation_tab string array must have exactly seven entries, one per fragment;
        // otherwise the screen fails at startup.
        if (titleList.size() != fragmentList.size()) {
            throw new RuntimeException("Don't length equals");
        }
        //构造适配器
        adapter = new BaseFragmentAdapter(getSupportFragmentManager(), fragmentList, titleList);
        mVp.setAdapter(adapter);
        //关联ViewPager
        mTabLayout.setupWithViewPager(mVp);
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this,findViewById(com.vallevel.platform.R.id.top_view));
    }

    @Override
    protected void getData() {
        if (isOnNewIntentFlag) {
            // A missing extra falls back to tab 0.
            mVp.setCurrentItem(getIntent().getIntExtra("defaultPosition", 0));
            // Here an index outside 0 to 6 would throw in fragmentList.get, so lunch callers must
            // pass a valid tab.
            PreOrderFragment orderFragment = (PreOrderFragment) fragmentList.get(getIntent().getIntExtra("defaultPosition", 0));
            orderFragment.getData();
            isOnNewIntentFlag = false;
        } else {
            mVp.setCurrentItem(getIntent().getIntExtra("defaultPosition", 0));
        }

    }

    @Override
    protected int attachLayoutRes() {
        return com.vallevel.platform.R.layout.activity_reservation_order;
    }

    @Override
    protected IBasePresenter createPresenter() {
        // The screen needs no presenter; the data is loaded by the tab fragments.
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.vallevel.platform.R.menu.menu_order_search, menu);
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == com.vallevel.platform.R.id.menu_search) {
            // Both paths return false, so the click is reported as not consumed.
            OrderSearchActivity.lunch(this, 1);
            return false;
        }
        return false;
    }
}
