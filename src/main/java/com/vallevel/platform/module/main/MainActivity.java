/*
 * Runs the app's main screen: a bottom bar whose tabs swap four root fragments, a left drawer of
 * shortcuts, and popup dialogs for ads, app updates and a user agreement. Other code reaches it
 * through the static lunch helpers; their CLEAR_TOP and SINGLE_TOP intents reach onNewIntent when
 * an instance already exists, and the extras there pick a tab, request a refresh or start login.
 * initViews wires the view models, drawer, bottom bar and event-bus subscriptions, and later
 * resumes reload data through the presenter, whose results return through the load and agreement
 * callbacks. Ad and update dialogs are tracked in mShowedDialogs, which the tab listener,
 * onDismiss and a lifecycle callback all share.
 */
package com.vallevel.platform.module.main;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.apkfuns.logutils.LogUtils;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.ashokvarma.bottomnavigation.TextBadgeItem;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.taobao.sophix.SophixManager;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.vallevel.common.app.SimpleActivityLifecycleCallbacks;
import com.vallevel.library.base.LoginEvent;
import com.vallevel.platform.Content;
import com.vallevel.platform.R;
import com.vallevel.platform.adapter.main.DrawerNavAdapter;
import com.vallevel.platform.bean.main.DrawerItemNormal;
import com.vallevel.platform.bean.main.MainBottomConfig;
import com.vallevel.platform.home.HomeMainFragment;
import com.vallevel.platform.module.base.BackHandlerHelper;
import com.vallevel.platform.module.base.BaseActivity;
import com.vallevel.platform.module.login.v2.view.LoginActivityKt;
import com.vallevel.platform.module.main.category.CategoryFragment;
import com.vallevel.platform.module.main.interfaces.OpenDrawerListener;
import com.vallevel.platform.module.main.my.CollectionActivity;
import com.vallevel.platform.module.main.my.message.MessageActivity;
import com.vallevel.platform.module.main.my.order.OrderActivity;
import com.vallevel.platform.module.main.my.preorder.PreOrderActivity;
import com.vallevel.platform.module.main.my.setting.AddressActivity;
import com.vallevel.platform.module.main.my.setting.SettingActivity;
import com.vallevel.platform.module.main.my.v2.PersonalFragmentKt;
import com.vallevel.platform.module.main.shoppingcart.ShoppingCartFragment;
import com.vallevel.platform.receiver.AppInstallBroadcastReceiver;
import com.vallevel.platform.utils.CommonUtil;
import com.vallevel.platform.utils.FragmentHelper;
import com.vallevel.platform.utils.GlideUtil;
import com.vallevel.platform.utils.IntentUtil;
import com.vallevel.platform.utils.TKViewHelper;
import com.vallevel.platform.utils.applog.TkLogAgent;
import com.vallevel.platform.utils.permission.RomUtils;
import com.vallevel.platform.utils.rx.event.RefreshHomeEvent;
import com.vallevel.platform.utils.rx.event.UpdateCartCountEvent;
import com.vallevel.platform.v2.api.Common;
import com.vallevel.platform.v2.repo.entity.MainADInfo;
import com.vallevel.platform.v2.ui.ad.AdDialogFragment;
import com.vallevel.platform.v2.ui.ad.MainAdViewModel;
import com.vallevel.platform.v2.ui.common.CheckUpdateViewModel;
import com.vallevel.platform.v2.ui.common.UpdateDialog;
import com.vallevel.platform.v2.utils.SharedPrefs;
import com.vallevel.platform.widgets.TkAgreementDialog;
import com.vallevel.platform.widgets.WebViewHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MainActivity extends BaseActivity<MainContract.Presenter> implements MainContract.View, OpenDrawerListener, AdDialogFragment.DismissCallback {

    /**
     * Adds every tab fragment to frame_main once in initBottomConfig, and is used again in
     * onTabSelected to switch to the fragment for a tab.
     */
    private FragmentHelper mFragmentHelper = new FragmentHelper();
    private DrawerNavAdapter drawerNavAdapter;
    public static final String PAGE_NAME = "index";
    /**
     * The index in this list is the tab position: doRefresh, onTabSelected and onTabReselected all
     * read it that way. In the fallback list the order matches the MAIN_INDEX constants.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Last cart count as text. It must always parse as an int, because loadCartCount runs
     * Integer.parseInt on it.
     */
    private String cartCount = "0";
    /**
     * Set in onNewIntent or by a logout, then used once and cleared in the next onResume, which
     * then refreshes every tab fragment.
     */
    private boolean isRefresh = false;
    /**
     * True only until the first onResume, so that first resume does not rebuild the bar or reload
     * data.
     */
    private boolean isInit = true;

    /**
     * Intent extra keys written by the lunch helpers and read in onNewIntent and initViews.
     */
    public static final String MAIN_NAV_PARAMS = "com.vallevel.platform.main_nav_params";
    public static final String MAIN_LOGIN_OUT = "main_login_out";
    public static final String MAIN_LOGIN_EVENT = "main_login_out_event";
    public static final String MAIN_TAB = "main_tab";
    public static final String MAIN_TAB_INDEX = "main_tab_index";
    public static final String MAIN_TAB_IS_REFRESH = "main_tab_is_refresh";
    public static final String MAIN_PUSH_LUNCH = "main_push_lunch";

    /**
     * Tab positions. MAIN_INDEX_SHOP also decides which bottom item carries the cart badge in
     * refreshBottom.
     */
    public static final int MAIN_INDEX_HOME = 0;
    public static final int MAIN_INDEX_CLASSIFY = 1;
    public static final int MAIN_INDEX_SHOP = 2;
    public static final int MAIN_INDEX_USER = 3;

    /**
     * Position of the visible tab. refreshBottom restores it after rebuilding the bar, and
     * onTabSelected uses it to skip switching to the fragment already shown.
     */
    private int lastTabPosition;

    public static final String MAIN_ARGS = "com.vallevel.platform.main_args";

    /**
     * SharedPrefs key holding the wall-clock millis of the last ad shown. Show rule "1" reads it.
     */
    private static final String KEY_LAST_AD_SHOW_TIME_MILLIS = "com.vallevel.platform:lastAdShowTimeMillis";

    /**
     * Last ad shown, used by show rule "3". It is static, so a new MainActivity still sees the ad
     * a previous instance showed on the same thread.
     */
    private static final ThreadLocal<MainADInfo> sLastAdInfo = new ThreadLocal<>();

    /**
     * Brings an existing MainActivity to the front. CLEAR_TOP with SINGLE_TOP delivers the intent
     * to onNewIntent instead of creating a new instance, and that call then opens login with the
     * given event.
     */
    public static void lunchLogin(Context context, LoginEvent event) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(context, MainActivity.class);
        intent.putExtra(MAIN_LOGIN_OUT, true);
        intent.putExtra(MAIN_LOGIN_EVENT, event);
        context.startActivity(intent);

    }


    /**
     * Also adds NEW_TASK, which Android requires when starting an activity from a context that is
     * not an activity. onNewIntent or initViews then passes the params to TkNavHelper.
     */
    public static void lunchPush(Context context, String params) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, MainActivity.class);
        intent.putExtra(MAIN_PUSH_LUNCH, true);
        intent.putExtra(MAIN_NAV_PARAMS, params);
        context.startActivity(intent);
    }

    /**
     * Same as the four-argument form, but without extra args.
     */
    public static void lunchTabFragment(Context context, int mainTab, boolean isRefresh) {
        lunchTabFragment(context, mainTab, isRefresh, null);
    }

    /**
     * mainTab should be one of the MAIN_INDEX constants. MAIN_ARGS is put only when a bundle is
     * given, and after the start a click event is logged under PAGE_NAME.
     */
    public static void lunchTabFragment(Context context, int mainTab, boolean isRefresh, Bundle bundle) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(context, MainActivity.class);
        intent.putExtra(MAIN_TAB, true);
        intent.putExtra(MAIN_TAB_INDEX, mainTab);
        intent.putExtra(MAIN_TAB_IS_REFRESH, isRefresh);
        if (bundle != null) {
            intent.putExtra(MAIN_ARGS, bundle);
        }
        context.startActivity(intent);
        TkLogAgent.onClickEvent(context, PAGE_NAME, null);
    }

    @Override
    protected MainContract.Presenter createPresenter() {
        return new MainPresenterImpl(this);
    }


    /**
     * Runs before onResume when a launch helper reuses this instance, so the isRefresh value set
     * here is used by that resume.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent here and in onResume would keep returning the intent that
        // first created the activity.
        setIntent(intent);
        if (getIntent().getBooleanExtra(MAIN_TAB, false)) {
            int mainTab = getIntent().getIntExtra(MAIN_TAB_INDEX, MAIN_INDEX_HOME);
            bottomNavigationBar.selectTab(mainTab);
            isRefresh = getIntent().getBooleanExtra(MAIN_TAB_IS_REFRESH, false);
        } else if (getIntent().getBooleanExtra(MAIN_LOGIN_OUT, false)) {
            refreshBottom();
            isRefresh = true;
            bottomNavigationBar.selectTab(MAIN_INDEX_HOME);
            IntentUtil.lunchLogin(MainActivity.this, (LoginEvent) getIntent().getParcelableExtra(MAIN_LOGIN_EVENT));
        }
        // Checked separately from the tab and logout branches, so a push intent that also carries
        // one of those flags runs both.
        if (getIntent().getBooleanExtra(MAIN_PUSH_LUNCH, false)) {
            //外部PUSH跳转
            TkNavHelper.navToNativePage(this, getIntent().getStringExtra(MAIN_NAV_PARAMS));
        }
    }

    /**
     * Every resume after the first rebuilds the bottom bar and reloads data. A pending isRefresh
     * then refreshes every tab fragment.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.d(getIntent().getData());
        if (!isInit) {
            refreshBottom();
            getData();
        } else {
            isInit = false;
        }
        if (isRefresh) {
            isRefresh = false;
            doRefresh();
        }
    }

    /**
     * Each known fragment type gets its own reload call. A fragment of any other type in the list
     * is skipped.
     */
    private void doRefresh() {
        for (Fragment fragment : fragments) {
            if (fragment instanceof HomeMainFragment) {
                ((HomeMainFragment) fragment).onRefresh(true);
            } else if (fragment instanceof CategoryFragment) {
                ((CategoryFragment) fragment).getData();
            } else if (fragment instanceof ShoppingCartFragment) {
                ((ShoppingCartFragment) fragment).doRefresh();
            } else if (fragment instanceof PersonalFragmentKt) {
                ((PersonalFragmentKt) fragment).getData();
            }
        }
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_main;
    }

    @BindView(R.id.frame_main)
    FrameLayout frameLayout;
    @BindView(R.id.rv_nav)
    RecyclerView recyclerNav;
    @BindView(R.id.bottom_navigation_bar)
    BottomNavigationBar bottomNavigationBar;

    @BindView(R.id.drawer_main)
    DrawerLayout mDrawerLayout;
    private MainAdViewModel adViewModel;
    private CheckUpdateViewModel checkUpdateViewModel;
    private SharedPrefs prefs;

    /**
     * Order matters here. The agreement request goes first, and initDrawerView must come before
     * initBottomConfig, because refreshBottom calls loadCartCount, which touches drawerNavAdapter
     * and parses cartCount.
     */
    @Override
    protected void initViews() {
        prefs = new SharedPrefs(this);
        adViewModel = new ViewModelProvider(this).get(MainAdViewModel.class);
        // Bound to this activity's lifecycle, so LiveData delivers ads on the main thread only
        // while the activity is started. The observer is removed again in onDestroy.
        adViewModel.getAdInfoLiveData().observe(this, adInfoObserver);
        adViewModel.intervalLog();

        checkUpdateViewModel = new ViewModelProvider(this).get(CheckUpdateViewModel.class);
        checkUpdateViewModel.updateInfo().observe(this,updateObserver);

        mPresenter.getProtocolDetail();
        initDrawerView();
        cartCount = "0";
        initBottomConfig();
        initRxBus();

        // Handles a push intent that created the activity cold; onNewIntent handles one that
        // reaches a running instance.
        if (getIntent().getBooleanExtra(MAIN_PUSH_LUNCH, false)) {
            //外部PUSH跳转
            TkNavHelper.navToNativePage(this, getIntent().getStringExtra(MAIN_NAV_PARAMS));
        }
    }

    /**
     * Locked closed, the drawer can't be swiped open, so only openDrawer opens it.
     */
    private void initDrawerView() {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerNavAdapter = DrawerNavAdapter.createAdater();
        recyclerNav.setAdapter(drawerNavAdapter);
        drawerNavAdapter.setOnItemClickListener(drawerItemClickListener);
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // Each time the drawer opens, the presenter fetches data again; the message and
                // order badges come back through loadMsgCount and loadOrderCount.
                mPresenter.getData();
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                // The chosen item's action is deferred until the drawer has finished closing.
                closeOpenAc();
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
    }

    /**
     * Title resource of the last clicked drawer item, or -1 for none. closeOpenAc matches it
     * against the menu string IDs.
     */
    private int closeFlag = -1;

    /**
     * Tab shortcuts use the literal positions 3 (user) and 2 (cart). Most screens are gated by
     * checkLogin; the address screen uses checkUserState instead, and messages open without a
     * check.
     */
    private void closeOpenAc() {
        switch (closeFlag) {
            case R.string.menu_main_drawer_center:
                bottomNavigationBar.selectTab(3);
                break;
            case R.string.menu_main_drawer_collection:
                if (CommonUtil.getInstance().checkLogin(MainActivity.this)) {
                    CollectionActivity.lunch(MainActivity.this);
                }
                break;
            case R.string.menu_main_drawer_message:
                MessageActivity.lunch(MainActivity.this);
                break;
            case R.string.menu_main_drawer_order:
                if (CommonUtil.getInstance().checkLogin(MainActivity.this)) {
                    OrderActivity.lunch(MainActivity.this, 1);
                }
                break;
            case R.string.menu_main_drawer_pre_order:
                if (CommonUtil.getInstance().checkLogin(MainActivity.this)){
                    PreOrderActivity.lunch(MainActivity.this,1);
                }
                break;
            case R.string.menu_main_drawer_address:
                if (CommonUtil.getInstance().checkUserState(MainActivity.this)) {
                    AddressActivity.lunch(MainActivity.this, false, 0);
                }
                break;
            case R.string.menu_main_drawer_shopping_cart:
                bottomNavigationBar.selectTab(2);
                break;
            case R.string.menu_main_drawer_setting:
                if (CommonUtil.getInstance().checkLogin(MainActivity.this)) {
                    startActivity(new Intent(MainActivity.this, SettingActivity.class));
                }
                break;
        }
        // Reset so that closing the drawer later without a click, for example by tapping outside
        // it, does nothing.
        closeFlag = -1;
    }

    /**
     * A click only records the item; the action runs in closeOpenAc when the drawer closes. Rows
     * that are not DrawerItemNormal are ignored.
     */
    private BaseQuickAdapter.OnItemClickListener drawerItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (adapter.getItem(position) instanceof DrawerItemNormal) {
                DrawerItemNormal drawerItemNormal = (DrawerItemNormal) adapter.getItem(position);
                if (drawerItemNormal == null) {
                    return;
                }
                closeFlag = drawerItemNormal.getTitleRes();

                // If the drawer is not open, the recorded item waits for the next close.
                if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                    mDrawerLayout.closeDrawers(); //close all open drawers
                }
            }
        }
    };

    /**
     * Items for the server-configured bottom bar. Only a list of exactly four is used; any other
     * size falls back to the built-in tabs.
     */
    private List<BottomNavigationItem> bottomItemList = new ArrayList<>();


    /**
     * mBadgeItem must exist before refreshBottom, which attaches it to the cart item and sets it
     * through loadCartCount.
     */
    private void initBottomConfig() {
        lastTabPosition = 0;
        bottomNavigationBar.setTabSelectedListener(onBottomTabSelectedListener);
        mBadgeItem = new TextBadgeItem()
                .setTextColor(ContextCompat.getColor(this, R.color.active_color))
                .setBackgroundColor(ContextCompat.getColor(this, R.color.white))
                .setBorderColor(ContextCompat.getColor(this, R.color.active_color))
                .setBorderWidth(1)
                .hide(false);
        bottomItemList.addAll(TKViewHelper.INSTANCE.initBottomItem());
        refreshBottom();
        // A four-item config also takes its fragments from TKViewHelper and may set a bar
        // background; otherwise the four default fragments are built in MAIN_INDEX order.
        if (bottomItemList.size() == 4) {
            // 配置tab栏背景
            MainBottomConfig mainBottomConfig = CommonUtil.getInstance().getMainBottomConfig();
            if (mainBottomConfig != null) {
                if (!TextUtils.isEmpty(mainBottomConfig.getBackground_url())) {
                    updateMainBottomBg(mainBottomConfig.getBackground_url());
                }
            }
            fragments.addAll(TKViewHelper.INSTANCE.initBottomFragment());
        } else {
            fragments.add(HomeMainFragment.newInstance());
            fragments.add(CategoryFragment.newInstance());
            fragments.add(ShoppingCartFragment.newInstance(false));
            fragments.add(PersonalFragmentKt.Companion.newInstance());
        }
        // MAIN_INDEX_HOME is passed in, so home is the first fragment visible.
        mFragmentHelper.loadMultipleRootFragment(getSupportFragmentManager(), R.id.frame_main, MAIN_INDEX_HOME, fragments);
    }

    /**
     * Besides the event-bus subscriptions, it requests permissions and registers the package
     * receiver. All the disposables go to the presenter, which drops them in onDestroy.
     */
    private void initRxBus() {

        RxPermissions rxPermissions = new RxPermissions(this);
        //申请权限
        mPresenter.addDisposable(rxPermissions
                .request(Content.PERMISSIONS)
                .subscribe(granted -> {
                    // A denied request calls RomUtils with this activity and shows a toast saying
                    // features may not work.
                    if (!granted) {
                        RomUtils.getAppDetailSettingIntent(this);
                        ToastUtils.showShort("权限被拒绝，请在设置里面开启相应权限，若无相应权限会影响使用");
                    }
                }));
        //首页刷新
        mPresenter.registerRxBus(RefreshHomeEvent.class, refreshHomeEvent -> {
            // Selects home first, then refreshes every fragment, not just home.
            bottomNavigationBar.selectTab(MAIN_INDEX_HOME);
            doRefresh();
        });
        //底部TAB刷新
        mPresenter.registerRxBus(MainBottomConfig.class, mainBottomConfig -> {
            MainBottomConfig oldBottom = CommonUtil.getInstance().getMainBottomConfig();
            if (oldBottom != null) {
                Log.d(MainActivity.class.getSimpleName(), "refresh bottom new code: " + mainBottomConfig.getVerificationCode() + "  " + "old code: " + oldBottom.getVerificationCode());
                if (!oldBottom.getVerificationCode().equals(mainBottomConfig.getVerificationCode())) {
                    Log.d(MainActivity.class.getSimpleName(), "refresh bottom go go go go go go go!!!!!");
                    //当配置校验码的code变化的时候才更新
                    CommonUtil.getInstance().saveMainBottomConfig(mainBottomConfig);
                    bottomItemList.clear();
                    bottomItemList.addAll(TKViewHelper.INSTANCE.initBottomItem());
                    updateMainBottomBg(mainBottomConfig.getBackground_url());
                    refreshBottom();
                }
            } else {
                Log.d(MainActivity.class.getSimpleName(), "refresh bottom go go go go go go go!!!!!");
                CommonUtil.getInstance().saveMainBottomConfig(mainBottomConfig);
                bottomItemList.clear();
                bottomItemList.addAll(TKViewHelper.INSTANCE.initBottomItem());
                refreshBottom();
            }
        });
        // A login event clears the stored user and WebView cookies, then relaunches this activity.
        // onNewIntent then rebuilds the bar, returns to home and opens login.
        mPresenter.registerRxBus(LoginEvent.class, loginEvent -> {
            CommonUtil.getInstance().cleanUserInfo();
            WebViewHelper.cleanWebViewCookie(this);
            lunchLogin(this, loginEvent);
        });

        // Any cart change just fetches the count again; the result arrives in loadCartCount.
        mPresenter.registerRxBus(UpdateCartCountEvent.class, updateCartCountEvent -> {
            mPresenter.getCartCount();
        });

        // 安装应用的广播
        installedReceiver = new AppInstallBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package added and removed broadcasts carry package: data URIs, so the filter only
        // matches them with this scheme. The receiver is unregistered in onDestroy.
        filter.addDataScheme("package");
        registerReceiver(installedReceiver, filter);

    }

    private void updateMainBottomBg(String url) {
        GlideUtil.load(this, url, bottomNavigationBar.getBottomImageView(), new RequestOptions());
    }

    private BroadcastReceiver installedReceiver;

    private TextBadgeItem mBadgeItem;

    /**
     * Rebuilds the bar from scratch on each call, reattaching the same badge to the cart position,
     * then selects lastTabPosition again, so a rebuild keeps the current tab.
     */
    private void refreshBottom() {
        bottomNavigationBar.clearAll();
        bottomNavigationBar.setMode(1);
        loadCartCount(cartCount);
        if (bottomItemList.size() == 4) {
            for (int i = 0; i < bottomItemList.size(); i++) {
                if (i == MAIN_INDEX_SHOP) {
                    bottomItemList.get(i).setBadgeItem(mBadgeItem);
                }
                bottomNavigationBar.addItem(bottomItemList.get(i));
            }
        } else {
            // Built-in tabs used when no four-item config exists; the cart tab at index 2 gets the
            // badge.
            bottomNavigationBar.addItem(TKViewHelper.INSTANCE.getBottomItem("首页", R.drawable.tk_main_tab_home_icon_selected_h, R.drawable.tk_main_tab_home_icon_normal_h))
                    .addItem(TKViewHelper.INSTANCE.getBottomItem("分类", R.drawable.tk_main_tab_category_icon_selected_h, R.drawable.tk_main_tab_category_icon_normal_h))
                    .addItem(TKViewHelper.INSTANCE.getBottomItem("采购单", R.drawable.tk_main_tab_cart_icon_selected_h, R.drawable.tk_main_tab_cart_icon_normal_h).setBadgeItem(mBadgeItem))
                    .addItem(TKViewHelper.INSTANCE.getBottomItem("我的", R.drawable.tk_main_tab_personal_icon_selected_h, R.drawable.tk_main_tab_personal_icon_normal_h));

        }
        bottomNavigationBar.setFirstSelectedPosition(lastTabPosition).initialise();
    }

    /**
     * Logged-out users skip the cart and drawer requests, and the badge is reset directly with
     * "0".
     */
    @Override
    protected void getData() {
        CommonUtil.getInstance().updateYSFInfo();
        mPresenter.getConfigData();
        if (CommonUtil.getInstance().isLogin()) {
            mPresenter.getCartCount();
            mPresenter.getData();
        } else {
            loadCartCount("0");
        }
        adViewModel.getAdInfo();
    }

    /**
     * The cart tab requires login; when logged out, the fragment is not switched and the login
     * check runs instead. Ad dialogs are hidden while away from home and shown again on return.
     */
    private BottomNavigationBar.OnTabSelectedListener onBottomTabSelectedListener = new BottomNavigationBar.OnTabSelectedListener() {
        @Override
        public void onTabSelected(int position) {
            // Pauses any playing video before a tab change.
            GSYVideoManager.onPause();
            boolean canGo = true;
            // Guards against a bar with more items than fragments; those positions only run the
            // ad-dialog handling below.
            if (position < fragments.size()) {
                Fragment f = fragments.get(position);
                if (f instanceof HomeMainFragment) {
                } else if (f instanceof CategoryFragment) {
                    ((CategoryFragment) fragments.get(position)).refreshAdData();
                } else if (f instanceof ShoppingCartFragment) {
                    canGo = CommonUtil.getInstance().isLogin();
                } else if (f instanceof PersonalFragmentKt) {
                }
                if (canGo) {
                    // Only switches fragments when the position really changes.
                    if (lastTabPosition != position) {
                        lastTabPosition = position;
                        mFragmentHelper.showHideFragment(getSupportFragmentManager(), fragments.get(position));
                    }
                } else {
                    CommonUtil.getInstance().checkLogin(MainActivity.this);
                }
            }
            // Returning to the home tab re-shows every ad dialog still tracked. The flag is
            // cleared even when the list is empty.
            if (position == 0) {
                for (DialogFragment dialogFragment : mShowedDialogs) {
                    if (dialogFragment instanceof AdDialogFragment) {
                        dialogFragment.show(getSupportFragmentManager(), null);
                    }
                }
                showAdDialogWhenBackToHome = false;
            } else {
                // Leaving home dismisses tracked ad dialogs but keeps them in the list, because
                // the flag set here makes onDismiss skip removal. The flag is set only if an ad
                // dialog is tracked.
                for (DialogFragment dialogFragment : mShowedDialogs) {
                    if (dialogFragment instanceof AdDialogFragment) {
                        showAdDialogWhenBackToHome = true;
                        if (dialogFragment.isAdded()) {
                            dialogFragment.dismiss();
                        }
                    }
                }
            }
        }

        @Override
        public void onTabUnselected(int position) {
        }

        // Reselecting home scrolls it to the top; reselecting any other tab does nothing.
        @Override
        public void onTabReselected(int position) {
            if (position < fragments.size()) {
                Fragment f = fragments.get(position);
                if (f instanceof HomeMainFragment) {
                    ((HomeMainFragment) f).scrollTop();
                }
            }
        }
    };

    @Override
    protected void onPause() {
        // Pauses video before the activity leaves the foreground.
        GSYVideoManager.onPause();
        super.onPause();
    }

    @Override
    public void loadMsgCount(int msgCount) {
        // Message and order counts feed badges on the drawer rows.
        drawerNavAdapter.updateMsgBadge(msgCount);
    }

    @Override
    public void loadOrderCount(int orderCount) {
        drawerNavAdapter.updateOrderBadge(orderCount);
    }

    @Override
    public void loadPreOrderCount(int count) {
    }

    /**
     * Worked example: "150" shows "99+", "7" shows "7", and "-3" becomes "0". Text that is not an
     * integer throws NumberFormatException.
     */
    @Override
    public void loadCartCount(String cartCount) {
        this.cartCount = cartCount;
        drawerNavAdapter.updateCart(cartCount);
        String countStr = String.valueOf(this.cartCount);
        if (Integer.parseInt(this.cartCount) >= 100) {
            //最大数字显示为99+
            countStr = "99+";
        } else if (Integer.parseInt(this.cartCount) <= 0) {
            countStr = "0";
        }
        // Only the exact string "0" hides the badge for a logged-in user; a negative count still
        // shows it, with text "0". Logged out, it is always hidden and the drawer shows 0.
        if (!CommonUtil.getInstance().isLogin()) {
            //未登陆时，购物车角标为0
            mBadgeItem.hide(false);
            drawerNavAdapter.updateCart("0");
        } else if (this.cartCount.equals("0")) {
            //已登陆且角标为0时，隐藏角标
            mBadgeItem.hide(false);
        } else {
            mBadgeItem.show(false).setText(countStr);
        }
    }

    /**
     * Observers are kept in fields so onDestroy can remove the exact ad observer instance.
     */
    private Observer<MainADInfo> adInfoObserver = (@Nullable MainADInfo adInfo) -> handleAdInfo(adInfo);
    private Observer<Common.UpdateInfo> updateObserver = updateInfo -> handleUpdateInfo(updateInfo);

    /**
     * Update type 2 always shows the dialog. Type 1 shows it unless SharedPrefs holds true under
     * the new version name. Any other type shows nothing.
     */
    private void handleUpdateInfo(Common.UpdateInfo updateInfo) {
        boolean canUpdate = false;

        if (updateInfo.getUpdateType() == 2) {
            canUpdate = true;
        } else if (updateInfo.getUpdateType() == 1) {
            canUpdate = !new SharedPrefs(this).getBoolean(updateInfo.getNewVersionInfo().getVersionName(), false);
        }

        if (canUpdate) {
            DialogFragment dialogFragment = new UpdateDialog.Builder().setUpdateInfo(updateInfo).build();
            dialogFragment.show(getSupportFragmentManager(), "");
            // Tracked so that opening the login screen dismisses it. The tab listener only touches
            // ad dialogs, so leaving home does not hide this one.
            mShowedDialogs.add(dialogFragment);
        }
    }

    /**
     * Undoes what setup registered: bus subscriptions, the package receiver, the ad observer, and
     * the lifecycle callbacks from onCreate.
     */
    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.unregisterRxBus();
        }
        unregisterReceiver(installedReceiver);
        adViewModel.getAdInfoLiveData().removeObserver(adInfoObserver);
        getApplication().unregisterActivityLifecycleCallbacks(mCallbacks);
        super.onDestroy();
    }

    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long mkeyTime;


    /**
     * Fragments get the first chance to handle back. After that, the activity closes only if two
     * presses come within 2000 ms: presses at t and t+1500 close it, while t+2500 shows the toast
     * again and restarts the window.
     */
    @Override
    public void onBackPressedSupport() {
        if (BackHandlerHelper.handleBackPress(this)) {
            return;
        }
        if ((System.currentTimeMillis() - mkeyTime) > 2000L) {
            mkeyTime = System.currentTimeMillis();
            ToastUtils.showShort("再按一次退出程序");
        } else {
            finish();
            super.onBackPressedSupport();
        }
    }

    /**
     * Called by fragments through OpenDrawerListener. This is the only way the drawer opens,
     * because its lock mode blocks swiping.
     */
    @Override
    public void openDrawer() {
        if (!mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.openDrawer(GravityCompat.START);
        }

    }

    private TkAgreementDialog mTkAgreementDialog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks the Sophix manager to query for and load a patch on each create.
        SophixManager.getInstance().queryAndLoadNewPatch();
        LogUtils.d(getIntent().getData() + "------" + getIntent().getExtras());
        // Registered at app level so it sees every activity created, not just this one; removed in
        // onDestroy.
        getApplication().registerActivityLifecycleCallbacks(mCallbacks);
    }

    /**
     * Reads this app's own versionName and hands it to the view model. The reply arrives through
     * updateObserver, and any exception is only printed.
     */
    private void updateAppVersion() {
        try {
            PackageInfo packageInfo = this.getPackageManager()
                    .getPackageInfo(this.getPackageName(), 0);
            String versionName = packageInfo.versionName;
            checkUpdateViewModel.checkUpdateInfo(versionName);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True while ad dialogs are hidden because another tab is showing, so onDismiss keeps them for
     * re-showing on home.
     */
    private Boolean showAdDialogWhenBackToHome = false;
    /**
     * Ad and update dialogs shown or waiting to be shown. Ads wait here when they arrive off the
     * home tab; they are removed on user dismissal or cleared when login opens.
     */
    private ArrayList<DialogFragment> mShowedDialogs = new ArrayList<>();

    /**
     * When the login screen is created, every tracked dialog is dismissed and the list is emptied,
     * so none comes back on the home tab.
     */
    private Application.ActivityLifecycleCallbacks mCallbacks = new SimpleActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            super.onActivityCreated(activity, savedInstanceState);
            if (activity instanceof LoginActivityKt) {
                for (DialogFragment dialogFragment : mShowedDialogs) {
                    if (dialogFragment.isAdded()) {
                        dialogFragment.dismiss();
                    }
                }
                mShowedDialogs.clear();
            }
        }
    };

    /**
     * Show rule "1" allows once per calendar day, "2" every time, and "3" only when the ad differs
     * from the last one shown. Any other rule, or a null ad, shows nothing.
     */
    private void handleAdInfo(MainADInfo adInfo) {
        if (adInfo == null) {
            return;
        }

        boolean canShow = false;
        switch (adInfo.getShowRule()) {
            case "1":
                // 每天轮播
                long lastShowMillis = prefs.getLong(KEY_LAST_AD_SHOW_TIME_MILLIS, 0);
                Calendar lastCal = Calendar.getInstance();
                lastCal.setTime(new Date(lastShowMillis));
                int lastYear = lastCal.get(Calendar.YEAR)
                        , lastMonth = lastCal.get(Calendar.MONTH)
                        , lastDay = lastCal.get(Calendar.DAY_OF_MONTH);

                Calendar todayCal = Calendar.getInstance();
                int todayYear = todayCal.get(Calendar.YEAR)
                        , todayMonth = todayCal.get(Calendar.MONTH)
                        , todayDay = todayCal.get(Calendar.DAY_OF_MONTH);
                // Shows when today's year, month or day field is greater than the stored one. Two
                // shows at 09:00 and 18:00 on day 5 give equal fields, so the second is blocked;
                // on day 6, todayDay is greater, so the ad shows again.
                if (todayYear > lastYear || todayMonth > lastMonth || todayDay > lastDay) {
                    canShow = true;
                }
                break;
            case "2":
                // 每次都显示
                canShow = true;
                break;
            case "3":
                // 与上次不同时显示
                MainADInfo lastAdInfo = sLastAdInfo.get();
                if (lastAdInfo == null
                        || !lastAdInfo.getJumpType().equals(adInfo.getJumpType())
                        || !lastAdInfo.getShowRule().equals(adInfo.getShowRule())
                        || !lastAdInfo.getImageUrl().equals(adInfo.getImageUrl())
                        || !lastAdInfo.getJumpParams().equals(adInfo.getJumpParams())) {
                    canShow = true;
                }
                break;
        }

        // The ad is recorded as last shown and the time saved before the dialog is built, even if
        // the dialog is not displayed right away.
        if (canShow) {
            sLastAdInfo.set(adInfo);
            prefs.putLong(KEY_LAST_AD_SHOW_TIME_MILLIS, System.currentTimeMillis());
            AdDialogFragment adDialogFragment = new AdDialogFragment.Builder().setAdInfo(adInfo).build();
            mShowedDialogs.add(adDialogFragment);
            // Off the home tab, the dialog is only queued; onTabSelected shows it when position 0
            // is selected.
            if (bottomNavigationBar.getCurrentSelectedPosition() == 0)
                adDialogFragment.show(getSupportFragmentManager(), null);
        }
    }

    /**
     * Called by AdDialogFragment when it closes. A user dismissal on home removes the dialog; a
     * dismissal caused by leaving home keeps it for re-showing.
     */
    @Override
    public void onDismiss(DialogFragment dialogFragment) {
        if (!showAdDialogWhenBackToHome) {
            mShowedDialogs.remove(dialogFragment);
        }
    }

    /**
     * Both agreement outcomes end in updateAppVersion, so the update check runs only after the
     * agreement step resolves.
     */
    @Override
    public void readProtocolSuccess() {
        if (mTkAgreementDialog != null) {
            mTkAgreementDialog.dismiss();
        }
        updateAppVersion();
    }

    @Override
    public void doNotShowAgreement() {
        updateAppVersion();
    }

    /**
     * Any earlier agreement dialog reference is dropped without dismissing it, then a new dialog
     * is created and shown.
     */
    @Override
    public void needShowAgreement() {
        if (mTkAgreementDialog != null) {
            mTkAgreementDialog = null;
        }
        mTkAgreementDialog = TkAgreementDialog.Companion.newInstance();
        mTkAgreementDialog.setOnAppExitListener(new TkAgreementDialog.OnAppExitListener() {
            @Override
            public void onAppExitState(boolean isExit) {
                // The isExit value is ignored; any exit-state callback marks the protocol as read
                // through the presenter.
                mPresenter.protocolRead();
            }
        });
        mTkAgreementDialog.show(getSupportFragmentManager(), null);
    }
}
