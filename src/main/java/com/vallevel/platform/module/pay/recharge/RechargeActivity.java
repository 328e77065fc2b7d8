/*
 * Hosts the account recharge page as a TabLayout over a ViewPager holding a single
 * RechargeFragment, and receives WeChat and Alipay payment results through EventBus. A successful
 * result is forwarded to the RechargeFragment on the current page through loadPaySuccess; other
 * outcomes only show a message. The activity registers in onStart and unregisters in onDestroy, so
 * events are also received while it is stopped but not yet destroyed. Of the three lunch
 * overloads, only the Activity one expects a result back.
 */
package com.vallevel.platform.module.pay.recharge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alipay.sdk.util.H5PayResultModel;
import com.google.android.material.tabs.TabLayout;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.platform.adapter.BaseFragmentAdapter;
import com.vallevel.platform.module.base.BaseActivity;
import com.vallevel.platform.utils.StatusBarUtil;
import com.totopi.platform.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RechargeActivity extends BaseActivity {
    /**
     * Used only by the Activity overload of lunch.
     */
    public static final int RequestCode = 20020;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mVp;
    private List<String> titleList;
    private List<Fragment> fragmentList;

    public static void lunch(Context context) {
        Intent intent = new Intent(context, RechargeActivity.class);
        context.startActivity(intent);
    }

    /**
     * ViewPager clamps an out-of-range position, so with one page any positive value lands on page
     * 0.
     */
    public static void lunch(Context context, int position) {
        Intent intent = new Intent(context, RechargeActivity.class);
        intent.putExtra("defaultPostion", position);
        context.startActivity(intent);
    }

    public static void lunch(Activity activity) {
        Intent intent = new Intent(activity, RechargeActivity.class);
        activity.startActivityForResult(intent, RequestCode);
    }

    @Override
    protected void initViews() {
        StatusBarUtil.setPaddingSmart(this, toolbar);
        StatusBarUtil.darkMode(this);
        initToolBar(toolbar, true, "账户充值");

        mTabLayout.addTab(mTabLayout.newTab());

        titleList = new ArrayList<>();
        fragmentList = new ArrayList<>();
        // The adapter pairs titles from the string array with pages from fragmentList by index.
        titleList.addAll(Arrays.asList(getResources().getStringArray(com.vallevel.platform.R.array.rechage_tab)));
        fragmentList.add(  RechargeFragment.newInstance(1));
        BaseFragmentAdapter baseFragmentAdapter = new BaseFragmentAdapter(getSupportFragmentManager(), fragmentList, titleList);
        mVp.setAdapter(baseFragmentAdapter);
        // setupWithViewPager builds the tabs from the adapter's pages and titles.
        mTabLayout.setupWithViewPager(mVp);
        // Defaults to page 0 when the extra is absent.
        int defaultPostion = getIntent().getIntExtra("defaultPostion", 0);
        mVp.setCurrentItem(defaultPostion);
    }

    @Override
    protected void getData() {

    }

    @Override
    protected IBasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int attachLayoutRes() {
        return com.vallevel.platform.R.layout.activity_recharge;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs every time the activity returns to the foreground, and EventBus throws if
        // the same subscriber registers twice, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * 微信支付（微信-主动）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWechatPayMessage(BaseResp baseResp) {
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // 19: launch mini program response
                if (baseResp.getType() == 19) {
                    // extMsg carries the text returned by the mini program; only the exact "0000"
                    // counts as paid, and null or any other value is reported as cancelled.
                    WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) baseResp;
                    String extraData = launchMiniProResp.extMsg;
                    if (extraData != null && extraData.equals("0000")) {
                        // The cast holds because fragmentList is filled only with RechargeFragment
                        // instances.
                        RechargeFragment rechargeFragment = (RechargeFragment) fragmentList.get(mVp.getCurrentItem());
                        rechargeFragment.loadPaySuccess();
                    } else {
                        showMessage("支付已取消");
                    }
                } else {
                    // Any successful response that is not from the mini program counts as paid
                    // straight away.
                    RechargeFragment rechargeFragment = (RechargeFragment) fragmentList.get(mVp.getCurrentItem());
                    rechargeFragment.loadPaySuccess();
                }
                break;
            case BaseResp.ErrCode.ERR_COMM:
                // Other error codes, apart from user cancel below, fall through to default and
                // show nothing.
                showMessage(getString(com.vallevel.platform.R.string.tk_message_error_wxpay));
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                showMessage("支付已取消");
                break;
            default:
                break;
        }
    }

    /**
     * 支付宝支付（支付宝-主动）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlipayResult(H5PayResultModel payResultModel) {
        // The fragment is looked up before the code is checked, even though only the success
        // branches use it.
        RechargeFragment rechargeFragment = (RechargeFragment) fragmentList.get(mVp.getCurrentItem());
        // Both "9000" and "8000" are passed to the fragment as success.
        if (payResultModel.getResultCode().equals("9000")) {
            rechargeFragment.loadPaySuccess();
        } else if (payResultModel.getResultCode().equals("8000")) {
            rechargeFragment.loadPaySuccess();
        } else {
            // Only the four listed codes show a message; any other code is ignored silently.
            switch (payResultModel.getResultCode()) {
                case "4000":
                    showMessage("订单支付失败");
                    break;
                case "5000":
                    showMessage("重复请求");
                    break;
                case "6001":
                    showMessage("支付取消");
                    break;
                case "6002":
                    showMessage("网络连接出错");
                    break;
                default:
                    break;
            }
        }
    }
}
