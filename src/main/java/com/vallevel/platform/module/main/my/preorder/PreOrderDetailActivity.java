/*
 * Shows one reservation (pre-order) in detail and lets the user pay the deposit, pay the balance,
 * cancel the order or open a linked order. getData asks PreDetailPresenterImpl for the order named
 * by the "order_number" extra. The presenter then calls loadOrderDetailData, which fills the
 * views, resets the action buttons, applies the order state and starts the payment countdown.
 * Paying, cancelling, a RESULT_OK from any launched screen and the end of the countdown all lead
 * back to getData. isChange records whether the user acted, and onBackPressedSupport returns it to
 * the caller.
 */
package com.vallevel.platform.module.main.my.preorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.vallevel.platform.R;
import com.vallevel.platform.adapter.order.pre.PreDetailAdapter;
import com.vallevel.platform.adapter.order.pre.PreOrderItemDecoration;
import com.vallevel.platform.bean.main.my.preorder.AssOrderBean;
import com.vallevel.platform.bean.main.my.preorder.CusProductBean;
import com.vallevel.platform.bean.main.my.preorder.PreDetailBean;
import com.vallevel.platform.module.base.BaseActivity;
import com.vallevel.platform.module.confirmorder.ConfirmOrderActivity;
import com.vallevel.platform.module.main.my.order.OrderDetailActivity;
import com.vallevel.platform.module.main.my.preorder.contract.PreDetailContract;
import com.vallevel.platform.module.main.my.preorder.presenter.PreDetailPresenterImpl;
import com.vallevel.platform.module.pay.PayCashierActivity;
import com.vallevel.platform.utils.ClipboardManagerUtil;
import com.vallevel.platform.utils.DecimalUtil;
import com.vallevel.platform.utils.StatusBarUtil;
import com.vallevel.platform.utils.TimeUtil;
import com.vallevel.platform.widgets.dialog.CancelOrderDialog;
import com.vallevel.platform.widgets.dialog.CustomPreDialog;
import com.vallevel.platform.widgets.dialog.OrderDiscountDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PreOrderDetailActivity extends BaseActivity<PreDetailContract.Presenter> implements
        PreDetailContract.View, BaseQuickAdapter.OnItemClickListener {

    private PreOrderItemDecoration mPreOrderItemDecoration;

    @BindView(R.id.iv_order_type)
    ImageView orderStateImg;

    @BindView(R.id.tv_order_state_type)
    TextView orderStateTv;

    @BindView(R.id.tv_order_timer)
    TextView timerTv;

    @BindView(R.id.tv_pre_order_user_manage_name)
    TextView userNameTv;

    @BindView(R.id.tv_pre_order_login_name)
    TextView loginNameTv;

    @BindView(R.id.tv_pre_order_earnest_money)
    TextView earnestMoneyTv;

    @BindView(R.id.tv_pre_order_final_money)
    TextView finalMoneyTv;

    @BindView(R.id.btn_cancel_order)
    Button cancelBtn;

    @BindView(R.id.tv_pre_order_product_money)
    TextView productMoneyTv;

    @BindView(R.id.tv_pre_order_product_count)
    TextView productCountTv;

    @BindView(R.id.tv_pre_order_number)
    TextView orderNumberTv;

    @BindView(R.id.tv_pre_order_create_date)
    TextView orderCreateDateTv;

    @BindView(R.id.tv_pre_order_payment_date)
    TextView orderPaymentDateTv;

    @BindView(R.id.tvDiscount)
    TextView tvDiscount;

    @BindView(R.id.rl_tv_pre_order_payment_date)
    RelativeLayout paymentView;

    @BindView(R.id.tv_pre_order_pay_money_info)
    TextView payMoneyInfoTv;

    @BindView(R.id.tv_pre_order_pay_money)
    TextView payMoneyTv;

    @BindView(R.id.btn_pre_order_earnest_pay)
    Button earnestPayTv;

    @BindView(R.id.btn_pre_order_surplus_pay)
    Button surplusPayTv;

    @BindView(R.id.llPreBottomView)
    View llPreBottomView;

    private List<MultiItemEntity> mList;

    private PreDetailAdapter mPreDetailAdapter;

    private String order_number;

    private PreDetailBean mPreDetailBean;

    @BindView(com.totopi.platform.R.id.rv)
    RecyclerView mRv;

    private OrderDiscountDialog mOrderDiscountDialog;

    /**
     * Request code for the Fragment and Activity lunch helpers; the result extra PRE_DETAIL_CHANGE
     * tells the caller whether the order may have changed.
     */
    public static final int PRE_DETAIL_ACTION = 10092;

    public static final String PRE_DETAIL_CHANGE = "pre_detail_change";

    public static void lunch(Fragment fragment, String order_number) {
        Intent intent = new Intent(fragment.getContext(), PreOrderDetailActivity.class);
        intent.putExtra("order_number", order_number);
        fragment.startActivityForResult(intent, PRE_DETAIL_ACTION);
    }

    public static void lunch(Activity activity, String order_number) {
        Intent intent = new Intent(activity, PreOrderDetailActivity.class);
        intent.putExtra("order_number", order_number);
        activity.startActivityForResult(intent, PRE_DETAIL_ACTION);
    }

    public static void lunch(Context context, String order_number) {
        Intent intent = new Intent(context, PreOrderDetailActivity.class);
        intent.putExtra("order_number", order_number);
        context.startActivity(intent);
    }

    @Override
    protected PreDetailContract.Presenter createPresenter() {
        return new PreDetailPresenterImpl(this);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_pre_order_detail;
    }

    @Override
    protected void initViews() {
        initToolBar(toolbar, true, "预定订单详情");
        toolbar.setNavigationOnClickListener((View view) -> {
            onBackPressedSupport();
        });
        // The pay buttons stay invisible until loadOrderDetailData shows them, so payCheck can
        // rely on mPreDetailBean being set by the time they are clicked.
        earnestPayTv.setVisibility(View.INVISIBLE);
        surplusPayTv.setVisibility(View.INVISIBLE);
        order_number = getIntent().getStringExtra("order_number");

        mList = new ArrayList<>();
        mPreDetailAdapter = new PreDetailAdapter(mList);
        mPreDetailAdapter.bindToRecyclerView(mRv);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        // A change duration of 0 turns off the change animation when items update, for example
        // when loadOrderDetailData refills the list.
        if (mRv.getItemAnimator() != null) {
            mRv.getItemAnimator().setChangeDuration(0);
        }
        mPreOrderItemDecoration = new PreOrderItemDecoration();
        mRv.addItemDecoration(mPreOrderItemDecoration);
        mRv.setNestedScrollingEnabled(false);
        mPreDetailAdapter.setOnItemClickListener(this);
        mPreDetailAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                }
            }
        });

        mPreDetailAdapter.setOnExpandedChangeListener(new PreDetailAdapter.OnExpandedChangeListener() {
            @Override
            public void onChangeClick() {
                LogUtils.d(mRv.getItemDecorationCount());
            }
        });

        if (toolbar != null) {
            toolbar.setBackgroundResource(R.drawable.shape_bg_order_detail);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressedSupport();
                }
            });
        }
        if (titleTv != null) {
            titleTv.setTextColor(ContextCompat.getColor(this, R.color.white));
        }
        StatusBarUtil.darkMode(this, false);
        StatusBarUtil.setPaddingSmart(this, toolbar);

    }

    @Override
    protected void getData() {
        mPresenter.getPreOrderDetail(order_number);
    }

    @Override
    public void onBackPressedSupport() {
        // Every back path sets RESULT_OK with isChange. This replaces the plain result set by the
        // cancel dialog, so the caller always finds the flag.
        Intent intent = new Intent();
        intent.putExtra(PRE_DETAIL_CHANGE, isChange);
        setResult(RESULT_OK, intent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
        } else {
            finish();
        }
    }


    @OnClick({R.id.btn_pre_order_earnest_pay, R.id.btn_pre_order_surplus_pay})
    void payCheck(View view) {
        // Marked before launching payment, so the caller is told to refresh even if the payment
        // screen is closed without paying.
        isChange = true;
        if (view.getId() == R.id.btn_pre_order_earnest_pay) {
            PayCashierActivity.Companion.lunchPayId(this, order_number);
        } else if (view.getId() == R.id.btn_pre_order_surplus_pay) {
            // A pre_order_type of 1 pays the balance through TailMoneyOrderActivity; any other
            // value goes through the tail-order flow of ConfirmOrderActivity, with an empty second
            // argument.
            if (mPreDetailBean.getPre_order_type() == 1) {
                TailMoneyOrderActivity.Companion.lunch(PreOrderDetailActivity.this, mPreDetailBean.getOrder_number());
            } else {
                ConfirmOrderActivity.Companion.tailOrderLunch(this, mPreDetailBean.getOrder_number(), "");
            }

        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Positions at or past the end of mList are ignored, so only list items are handled.
        if (position < mList.size()) {
            // Type 4 items are AssOrderBean and open their own order detail; type 5 items are
            // CusProductBean and show a CustomPreDialog. Other types do nothing.
            if (mList.get(position).getItemType() == 4) {
                OrderDetailActivity.lunch(this, ((AssOrderBean) mList.get(position)).getOrder_number());
            } else if (mList.get(position).getItemType() == 5) {
                CusProductBean proBean = (CusProductBean) mList.get(position);
                CustomPreDialog customPreDialog = new CustomPreDialog(this, proBean);
                customPreDialog.show();
            }
        }
    }

    @OnClick(R.id.btn_cancel_order)
    void cancelPreOrder() {
        isChange = true;
        CancelOrderDialog dialog = CancelOrderDialog.newInstance(mPreDetailBean.getOrder_number());
        dialog.setOnCancelConfirmClickListener(new CancelOrderDialog.OnCancelConfirmClickListener() {
            @Override
            public void onClickCallBack(String cancel_reason_code, String cancel_reason_desc, String cancel_code) {
                // The presenter reports success through cancelPreOrderSuccess, which reloads the
                // detail.
                mPresenter.cancelPreOrder(cancel_reason_code, cancel_reason_desc, cancel_code);
                setResult(RESULT_OK);
            }
        }).show(getSupportFragmentManager(), "cancelPreOrder");

    }

    void discountShow() {

    }

    private PreOrderTimer mPreOrderTimer;
    /**
     * False until the user starts a payment or a cancel; it is sent back in onBackPressedSupport.
     */
    private boolean isChange = false;

    @Override
    public void loadOrderDetailData(PreDetailBean preDetailBean, List<MultiItemEntity> list) {
        mPreDetailBean = preDetailBean;
        // The discount line is set only when platform_subsidy is present and not zero, compared
        // with compareTo so that values such as 0.00 also count as zero.
        if (preDetailBean.getPlatform_subsidy() != null && preDetailBean.getPlatform_subsidy().compareTo(BigDecimal.ZERO) != 0) {
            tvDiscount.setText(getString(R.string.tk_discount_msg, DecimalUtil.getInstance().forDecimal(preDetailBean.getPlatform_subsidy().toString())));
        }
        timerTv.setVisibility(View.GONE);
        // Any earlier countdown is cancelled first, so a reload never leaves two timers updating
        // timerTv.
        if (mPreOrderTimer != null) {
            mPreOrderTimer.cancel();
        }
        // sysj_new is a count of seconds left, as a string; for example "90" gives a 90000 ms
        // timer that ticks each second. A value that is not numeric makes parseInt throw. For
        // empty, zero or negative values, the state description is shown instead, if there is one.
        if (!StringUtils.isEmpty(preDetailBean.getSysj_new()) && Integer.parseInt(preDetailBean.getSysj_new()) > 0) {
            mPreOrderTimer = new PreOrderTimer(Long.parseLong(preDetailBean.getSysj_new()) * 1000, 1000);
            mPreOrderTimer.start();
        } else {
            if (preDetailBean.getState_describe() != null) {
                timerTv.setVisibility(View.VISIBLE);
                timerTv.setText(preDetailBean.getState_describe());
            } else {
                timerTv.setVisibility(View.GONE);
                timerTv.setText("");
            }
        }
        userNameTv.setText(String.format("%s/", preDetailBean.getUser_manage_name()));
        loginNameTv.setText(preDetailBean.getLogin_name());
        // The footer views are removed and mList is refilled in place before setNewData, so the
        // adapter and mList share one list. expandAll then opens every expandable group.
        mPreDetailAdapter.removeAllFooterView();
        mList.clear();
        mList.addAll(list);
        mPreDetailAdapter.setNewData(mList);
        mPreDetailAdapter.expandAll();
        orderStateImg.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_order_payment));
        // The cancel button is shown only when is_cancel is 0.
        cancelBtn.setVisibility(preDetailBean.getIs_cancel() == 0 ? View.VISIBLE : View.GONE);
        productMoneyTv.setText(getString(R.string.money_string, DecimalUtil.getInstance().forDecimal(preDetailBean.getProduct_money())));
        productCountTv.setText(getString(R.string.number_string, String.valueOf(preDetailBean.getProduct_count())));
        // deposit_proportion is a fraction shown as a percent, for example "0.5" becomes "50" and
        // "0.3" becomes "30". An empty value becomes "0".
        earnestMoneyTv.setText(getString(R.string.pre_detail_earnest_money,
                DecimalUtil.getInstance().forDecimal(preDetailBean.getEarnest_money()),
                BigDecimal.valueOf(Double.valueOf(StringUtils.isEmpty(preDetailBean.getDeposit_proportion()) ? "0.00" : preDetailBean.getDeposit_proportion())).movePointRight(2).toPlainString()));
        // An empty retainage_money is shown as "0.00" instead of being passed to the formatter.
        finalMoneyTv.setText(getString(R.string.money_string, StringUtils.isEmpty(preDetailBean.getRetainage_money()) ? "0.00" : DecimalUtil.getInstance().forDecimal(preDetailBean.getRetainage_money())));
        // The buttons, money colours and bottom bar are reset before the switch. On a reload after
        // a state change, the visuals of the old state would otherwise stay.
        earnestPayTv.setVisibility(View.INVISIBLE);
        surplusPayTv.setVisibility(View.INVISIBLE);
        earnestMoneyTv.setTextColor(ContextCompat.getColor(this, R.color.color333));
        finalMoneyTv.setTextColor(ContextCompat.getColor(this, R.color.color333));
        llPreBottomView.setVisibility(View.GONE);
        // Only states 1, 2 and 3 show the bottom pay bar. State 1 offers the deposit payment and
        // highlights the deposit, 2 and 3 offer the balance payment and highlight the final
        // amount, and 4 to 6 only change the state icon. Any other value keeps the reset views and
        // the payment icon.
        switch (preDetailBean.getOrder_state()) {
            case 1:
                llPreBottomView.setVisibility(View.VISIBLE);
                orderStateTv.setText("买家支付定金");
                earnestPayTv.setVisibility(View.VISIBLE);
                earnestMoneyTv.setTextColor(ContextCompat.getColor(this, R.color.money_color));
                payMoneyTv.setText(getString(R.string.pre_order_earnest_money, DecimalUtil.getInstance().forDecimal(preDetailBean.getEarnest_money())));
                // The deposit share uses the same fraction-to-percent conversion as the earnest
                // money line above, with "0" as the fallback.
                payMoneyInfoTv.setText(getString(R.string.pre_order_earnest_money_info, BigDecimal.valueOf(Double.valueOf(StringUtils.isEmpty(preDetailBean.getDeposit_proportion()) ? "0" : preDetailBean.getDeposit_proportion())).movePointRight(2).toPlainString(), StringUtils.isEmpty(preDetailBean.getRetainage_money()) ? "0" : DecimalUtil.getInstance().forDecimal(preDetailBean.getRetainage_money())));
                break;
            case 2:
            case 3:
                llPreBottomView.setVisibility(View.VISIBLE);
                orderStateTv.setText("买家支付尾款");
                // The balance button is hidden once every unit is ordered. For example, with
                // product_count 5, ordered_num 5 hides it and ordered_num 3 shows it.
                if (preDetailBean.getProduct_count() == preDetailBean.getOrdered_num()) {
                    surplusPayTv.setVisibility(View.GONE);
                } else {
                    surplusPayTv.setVisibility(View.VISIBLE);
                }
                finalMoneyTv.setTextColor(ContextCompat.getColor(this, R.color.money_color));
                payMoneyTv.setText(getString(R.string.pre_order_surplus_money, DecimalUtil.getInstance().forDecimal(preDetailBean.getSurplus_money())));
                payMoneyInfoTv.setText(getString(R.string.pre_order_surplus_money_info, DecimalUtil.getInstance().forDecimal(preDetailBean.getEarnest_money()), DecimalUtil.getInstance().forDecimal(preDetailBean.getProduct_money())));
                break;
            case 4:
                orderStateTv.setText("交易终止中");
                orderStateImg.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_order_close));
                break;
            case 5:
                orderStateTv.setText("交易完成");
                orderStateImg.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_order_success));
                break;
            case 6:
                orderStateTv.setText("交易关闭");
                orderStateImg.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_order_close));
                break;
        }
        orderNumberTv.setText(preDetailBean.getOrder_number());
        orderCreateDateTv.setText(preDetailBean.getCreate_date());
        // A null or blank payment_date hides the whole payment-date row.
        if (StringUtils.isTrimEmpty(preDetailBean.getPayment_date())) {
            paymentView.setVisibility(View.GONE);
        } else {
            paymentView.setVisibility(View.VISIBLE);
            orderPaymentDateTv.setText(preDetailBean.getPayment_date());
        }
        // The state name from the bean is written last, so it replaces the label set in the
        // switch.
        orderStateTv.setText(mPreDetailBean.getState_name());
    }

    @OnClick({R.id.tv_pre_order_number_copy})
    void copyOrderNumber() {
        ClipboardManagerUtil.INSTANCE.clipboard(orderNumberTv.getText().toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK from a launched screen reloads the detail, whatever the request code.
        if (resultCode == RESULT_OK) {
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled before the views go away, so onTick or onFinish cannot run on a
        // destroyed screen.
        if (mPreOrderTimer != null) {
            mPreOrderTimer.cancel();
        }
        super.onDestroy();
    }

    private class PreOrderTimer extends CountDownTimer {

        public PreOrderTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            timerTv.setVisibility(View.VISIBLE);
            // The remaining milliseconds are turned into whole seconds for TimeUtil; for example
            // 65500 ms shows as 65 seconds.
            timerTv.setText(getString(R.string.order_pay_left, TimeUtil.secondToTime(millisUntilFinished / 1000)));

        }

        @Override
        public void onFinish() {
            timerTv.setVisibility(View.GONE);
            // When the countdown ends, the detail is reloaded, so the screen picks up any state
            // change that followed the deadline.
            getData();
        }
    }

    @Override
    public void cancelPreOrderSuccess() {
        getData();
    }
}
