/*
 * Confirms a finished recharge by placing the amount into the recharge_success string, and offers
 * two next steps. One opens the fund manager and the other starts a new recharge; both finish this
 * screen so it does not stay in the back stack.
 */
package com.vallevel.platform.module.pay.recharge;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.platform.R;
import com.vallevel.platform.module.base.BaseActivity;
import com.vallevel.platform.module.main.my.fund.view.FundManagerActivity;
import com.vallevel.platform.utils.StatusBarUtil;

public class RechargeSuccessActivity extends BaseActivity {

    /**
     * The amount string is passed through unchanged as the format argument of recharge_success.
     */
    public static void lunch(Context context,String payMoney) {
        Intent intent=new Intent(context,RechargeSuccessActivity.class);
        intent.putExtra("pay_money",payMoney);
        context.startActivity(intent);
    }

    @BindView(R.id.tv_rec_pay_money)
    TextView moneyTv;

    @Override
    protected void initViews() {
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.top_view));
        initToolBar(toolbar,true,"充值成功");
        moneyTv.setText(getString(R.string.recharge_success,getIntent().getStringExtra("pay_money")));
    }

    @OnClick(R.id.tv_rec_my_account)
    void openAccount() {
        FundManagerActivity.lunch(this);
        finish();
    }

    @OnClick(R.id.tv_rec_my_continue)
    void openContune() {
        // Calls the Activity overload of lunch, which starts RechargeActivity for result with its
        // RequestCode.
        RechargeActivity.lunch(this);
        finish();
    }

    @Override
    protected void getData() {

    }

    @Override
    protected IBasePresenter createPresenter() {
        // This screen has no presenter.
        return null;
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_recharge_success;
    }
}
