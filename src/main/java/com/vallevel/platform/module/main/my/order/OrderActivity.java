/*
 * Hosts six order tabs in a ViewPager and refreshes a tab lazily once order data has been marked
 * stale. onResume reads a shared flag stored under KEY_MARK_NEED_REFRESH and clears it; if the
 * flag was set, every page is flagged in refreshStates. tryRefresh then refreshes only the current
 * page, and other pages are refreshed when onPageSelected later shows them. The launch helpers put
 * the tab index in the "index" extra with clear-top and single-top flags, so a running instance
 * gets the index through onNewIntent and switches tabs. A dialog is shown the first time,
 * controlled by a shared-preferences flag, and the toolbar menu opens the order search.
 */
package com.vallevel.platform.module.main.my.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.apkfuns.logutils.LogUtils;
import com.google.android.material.tabs.TabLayout;
import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.platform.adapter.BaseFragmentAdapter;
import com.vallevel.platform.module.base.BaseActivity;
import com.vallevel.platform.utils.StatusBarUtil;
import com.vallevel.platform.utils.common.DataStateSyncHelper;
import com.totopi.platform.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.JvmStatic;

public class OrderActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener {
    public static final String IS_SHOW_AGAIN = "com.vallevel.platform.order_again_dialog";

    @BindView(R.id.tab_layout)
    TabLayout mTablayout;
    @BindView(R.id.viewpager)
    ViewPager mVp;
    /**
     * Tab to select, read from the "index" extra; it defaults to 0, the first tab.
     */
    private int pageIndex;
    private BaseFragmentAdapter fragmentAdapter;
    private List<Fragment> fragmentList;
    private List<String> titleList;
    private boolean isRefresh = false;
    /**
     * Flags pages by position: true means the page is stale and must refresh the next time it
     * becomes current; positions never set read as false.
     */
    private SparseBooleanArray refreshStates = new SparseBooleanArray();
    public static final String KEY_MARK_NEED_REFRESH = "com.vallevel:markNeedRefresh";

    /**
     * Opens the first tab.
     */
    public static void lunch(Activity activity) {
        lunch(activity, 0);
    }

    /**
     * Started for a result with request code 1000, the same code the Fragment overload uses.
     */
    @JvmStatic
    public static void lunch(Activity activity, int index) {
        Intent intent = new Intent(activity, OrderActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("index", index);
        activity.startActivityForResult(intent, 1000);
    }


    /**
     * A plain Context cannot receive results, so this overload uses startActivity. With CLEAR_TOP
     * plus SINGLE_TOP, an OrderActivity already in the task is brought forward and gets
     * onNewIntent instead of a new instance being made.
     */
    public static void lunch(Context context, int index) {
        Intent intent = new Intent(context, OrderActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    /**
     * The result goes back to the fragment, not to its host activity.
     */
    public static void lunch(Fragment fragment, int index) {
        Intent intent = new Intent(fragment.getContext(), OrderActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("index", index);
        fragment.startActivityForResult(intent, 1000);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new index instead of the one the activity
        // was first launched with.
        setIntent(intent);
        pageIndex = getIntent().getIntExtra("index", 0);
        // When this changes the page, onPageSelected runs tryRefresh for the new page.
        mVp.setCurrentItem(pageIndex);
        LogUtils.i("onNewIntent : " + pageIndex);
    }

    @Override
    protected IBasePresenter createPresenter() {
        // No presenter is used here; getData is empty as well.
        return null;
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            tryRefresh(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Refreshes the page only if it is flagged, then clears the flag, so each invalidation
     * refreshes a page at most once. For example, after markOrderStateInvalid positions 0–5 are
     * true; resuming on tab 2 refreshes tab 2 and clears it, and swiping to tab 4 later refreshes
     * tab 4.
     */
    private void tryRefresh(int position) {
        if (refreshStates.get(position)) {
            Fragment fragment = fragmentList.get(position);
            // Pages that are not OrderFragment just have their flag cleared.
            if (fragment instanceof OrderFragment) {
                ((OrderFragment) fragment).autoRefresh();
            }
        }
        refreshStates.put(position, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading the flag and then writing false uses it up, so one mark leads to one
        // invalidation pass.
        boolean isNeedRefresh = DataStateSyncHelper.Companion.getBooleanSyncData(this, KEY_MARK_NEED_REFRESH);
        DataStateSyncHelper.Companion.syncData(this, KEY_MARK_NEED_REFRESH, false);
        if (isNeedRefresh) {
            markOrderStateInvalid();
        }
        // Runs even without a new mark, so a page flagged earlier that is still current gets
        // refreshed on resume.
        tryRefresh(mVp.getCurrentItem());
    }

    /**
     * Flags every page, not only the visible one, so each tab reloads when it is next shown.
     */
    void markOrderStateInvalid() {
        for (int i = 0; i < fragmentList.size(); i++) {
            refreshStates.put(i, true);
        }
    }

    @Override
    protected int attachLayoutRes() {
        return com.vallevel.platform.R.layout.activity_order;
    }


    @Override
    protected void initViews() {
        isRefresh = false;
        initToolBar(toolbar, true, "普通订单");
        if (toolbar != null) {
            toolbar.setOnMenuItemClickListener(this);
        }
        pageIndex = getIntent().getIntExtra("index", 0);
        titleList = new ArrayList<>();
        fragmentList = new ArrayList<>();
        titleList.add("全部");
        titleList.add("待付款");
        titleList.add("待发货");
        titleList.add("待收货");
        titleList.add("交易成功");
        titleList.add("交易关闭");
        // setupWithViewPager below fills the tabs again from the adapter's page titles.
        for (int i = 0; i < titleList.size(); i++) {
            mTablayout.addTab(mTablayout.newTab());
        }
        // The numbers passed to newInstance follow list order, not position: positions 4 and 5 get
        // 5 and 6, so each title pairs with the fragment at the same index.
        fragmentList.add(OrderFragment.newInstance(0));
        fragmentList.add(OrderFragment.newInstance(1));
        fragmentList.add(OrderFragment.newInstance(2));
        fragmentList.add(OrderFragment.newInstance(3));
        fragmentList.add(OrderFragment.newInstance(5));
        fragmentList.add(OrderFragment.newInstance(6));
        fragmentAdapter = new BaseFragmentAdapter(getSupportFragmentManager(), fragmentList, titleList);
        mVp.setAdapter(fragmentAdapter);
        // Every page stays in memory offscreen, so stale data is handled through refreshStates
        // rather than by recreating fragments.
        mVp.setOffscreenPageLimit(fragmentList.size());
        mTablayout.setupWithViewPager(mVp);
        mTablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The page listener is only added at the end of initViews, so this first selection does
        // not call tryRefresh; onResume handles the current page.
        mVp.setCurrentItem(pageIndex);

        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(com.vallevel.live.R.id.toolbar));

        SharedPreferences sp = getSharedPreferences("FirstRun", Context.MODE_PRIVATE);
        boolean isFirst = sp.getBoolean("FirstOrder", true);
        // The dialog shows only while the "FirstOrder" flag is missing or true, and the flag is
        // written false right after showing it.
        if (isFirst) {
            OrderBugAgainFragment orderBugAgainFragment = OrderBugAgainFragment.Companion.newInstance();
            orderBugAgainFragment.show(getSupportFragmentManager(), "OrderBugAgainFragment");
            sp.edit().putBoolean("FirstOrder", false).apply();
        }
        mVp.addOnPageChangeListener(onPageChangeListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.vallevel.platform.R.menu.menu_order_search, menu);
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Opens the order search with index 0.
        if (item.getItemId() == com.vallevel.platform.R.id.menu_search) {
            OrderSearchActivity.lunch(this, 0);
        }
        return false;
    }

    @Override
    protected void getData() {
    }
}
