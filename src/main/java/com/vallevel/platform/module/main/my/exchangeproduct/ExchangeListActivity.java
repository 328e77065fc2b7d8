/*
 * Shows a two-page tabbed screen. initViews reads the tab titles from the exchange_tab string
 * array, builds two ExchangeFragment pages and hands both lists to a BaseFragmentAdapter on the
 * ViewPager. It then links the TabLayout to that pager. The new-task button opens
 * ExchangeCActivity, and the screen loads no data of its own.
 */
package com.vallevel.platform.module.main.my.exchangeproduct;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
import com.google.android.material.tabs.TabLayout;
import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.platform.adapter.BaseFragmentAdapter;
import com.vallevel.platform.module.base.BaseActivity;
import com.vallevel.platform.utils.StatusBarUtil;
import com.totopi.platform.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Deprecated
public class ExchangeListActivity extends BaseActivity {

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mVp;

    private List<String> titleList;
    private List<Fragment> fragmentList;

    /**
     * Starts the screen with a plain Intent carrying no extras, so nothing in initViews depends on
     * the caller.
     */
    public static void lunch(Context context) {
        Intent intent = new Intent(context, ExchangeListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected IBasePresenter createPresenter() {
        // Returns null, so this screen runs without a presenter; getData is empty as well.
        return null;
    }

    /**
     * Bound to tv_new_exchange_taks from the platform R class; each tap opens ExchangeCActivity on
     * top of this screen.
     */
    @OnClick(com.vallevel.platform.R.id.tv_new_exchange_taks)
    void addNewTask() {
        ExchangeCActivity.lunch(this);
    }

    @Override
    protected int attachLayoutRes() {
        return com.vallevel.platform.R.layout.activity_exchange_list;
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.d("ExchangeListActivity onResume");
    }

    @Override
    protected void initViews() {
        initToolBar(toolbar, true, "售后调换货");
        titleList = new ArrayList<>();
        fragmentList = new ArrayList<>();
        // Titles are kept in the order they appear in the exchange_tab array.
        titleList.addAll(Arrays.asList(getResources().getStringArray(com.vallevel.platform.R.array.exchange_tab)));

        // Pages are added first with argument 2, then with 1; this list goes to
        // BaseFragmentAdapter alongside titleList, so keep this order in step with the titles in
        // exchange_tab.
        fragmentList.add(ExchangeFragment.newInstance(2));
        fragmentList.add(ExchangeFragment.newInstance(1));
        BaseFragmentAdapter baseFragmentAdapter = new BaseFragmentAdapter(getSupportFragmentManager(), fragmentList, titleList);
        mVp.setAdapter(baseFragmentAdapter);
        // Runs after setAdapter so the TabLayout can build its tabs from the pager's adapter and
        // follow page swipes.
        mTabLayout.setupWithViewPager(mVp);
        StatusBarUtil.setPaddingSmart(this, findViewById(com.vallevel.platform.R.id.top_view));
        StatusBarUtil.darkMode(this);
    }

    @Override
    protected void getData() {

    }

}
