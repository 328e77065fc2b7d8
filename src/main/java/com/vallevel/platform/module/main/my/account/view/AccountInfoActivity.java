/*
 * Hosts the account screen: a toolbar and a TabLayout linked to a ViewPager. Tab titles come from
 * a string array when the views are set up, but the page fragments are only created once
 * authSuccess runs. getData calls the presenter's checkAuth, and an AccountEvent on the Rx bus
 * calls getData again, so the pages are rebuilt whenever that event arrives. The bus subscription
 * made in initViews is removed in onDestroy.
 */
package com.vallevel.platform.module.main.my.account.view;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.vallevel.platform.adapter.BaseFragmentAdapter;
import com.vallevel.platform.bean.main.my.auth.AuthAccountBean;
import com.vallevel.platform.module.base.BaseActivity;
import com.vallevel.platform.module.main.my.account.AuthContract;
import com.vallevel.platform.module.main.my.account.presenter.AuthPresenterImpl;
import com.vallevel.platform.utils.StatusBarUtil;
import com.vallevel.platform.utils.rx.event.AccountEvent;
import com.totopi.platform.R;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AccountInfoActivity extends BaseActivity<AuthContract.Presenter> implements AuthContract.View {

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(com.vallevel.platform.R.id.vp)
    ViewPager mVp;

    /**
     * Titles and fragments are the two lists handed to the adapter; the fragment list stays empty
     * until authSuccess fills it.
     */
    private List<String> titleList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    private BaseFragmentAdapter fragmentAdapter;
    /**
     * These page positions match the order in which authSuccess adds its fragments: 0 user, 1
     * company, 2 auth.
     */
    public static final int USER_INDEX = 0;
    public static final int COMPANY_INDEX = 1;
    public static final int AUTH_INDEX = 2;

    /**
     * Opens the screen on the page given by index, which is stored under the extra key "index"
     * that authSuccess reads back.
     */
    public static void lunch(Context context, int index) {
        Intent intent = new Intent(context, AccountInfoActivity.class);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    @Override
    protected AuthContract.Presenter createPresenter() {
        return new AuthPresenterImpl(this);
    }

    @Override
    protected int attachLayoutRes() {
        return com.vallevel.platform.R.layout.activity_account_info;
    }

    @Override
    protected void initViews() {
        initToolBar(toolbar, true, "个人信息");
        titleList.addAll(Arrays.asList(getResources().getStringArray(com.vallevel.platform.R.array.account_array)));
        fragmentAdapter = new BaseFragmentAdapter(getSupportFragmentManager(), fragmentList, titleList);
        mVp.setAdapter(fragmentAdapter);
        mTabLayout.setupWithViewPager(mVp);
        // Re-runs the auth check each time an AccountEvent is posted, so all three pages are
        // rebuilt with fresh data.
        mPresenter.registerRxBus(AccountEvent.class, new Consumer<AccountEvent>() {
            @Override
            public void accept(AccountEvent accountEvent) throws Exception {
                getData();
            }
        });

        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(com.vallevel.live.R.id.toolbar));
    }

    @Override
    protected void getData() {
        mPresenter.checkAuth();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so that no AccountEvent can reach a destroyed
        // activity.
        mPresenter.unregisterRxBus();
        super.onDestroy();
    }

    @Override
    public void authSuccess(AuthAccountBean bean, int authState) {
        // The list is cleared first so that repeated successes replace the three pages instead of
        // adding more, e.g. a second event still leaves 3 fragments, not 6.
        fragmentList.clear();
        fragmentList.add(AccountUserFragment.newInstance(bean));
        fragmentList.add(AccountCompanyFragment.newInstance(bean));
        fragmentList.add(AuthFragment.newInstance(authState));
        fragmentAdapter.setNewData(fragmentList, titleList);
        // A limit equal to the page count (3) keeps every page alive while the user swipes.
        mVp.setOffscreenPageLimit(fragmentList.size());
        // Runs on every success, so after an AccountEvent refresh the pager returns to the launch
        // page; without the extra it falls back to 0, USER_INDEX.
        mVp.setCurrentItem(getIntent().getIntExtra("index", 0));
    }
}
