/*
 * Shows the total of one or more orders and lets the user pay it with account balance, monthly
 * credit, WeChat, Alipay or a bank card, then starts that payment through the presenter. getData
 * asks for the orders; loadOrderInfo sums them, shows only the channels the server lists, and
 * enables monthly credit only when balance and credit allow it. The checkbox listeners keep the
 * choices consistent, and the throttled pay button calls payConfirmDialog, which sends balance or
 * credit payments through the password dialog to payGateway and external channels to payOther.
 * Results return through the view callbacks, through the Alipay handler posting to EventBus, or
 * through onActivityResult after the bank page. loadBalanceInfo must set accountBean before the
 * listeners, loadOrderInfo or payConfirmDialog read it.
 */
package com.vallevel.platform.module.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.apkfuns.logutils.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.vallevel.platform.R;
import com.vallevel.platform.bean.login.UserBean;
import com.vallevel.platform.bean.main.my.fund.AccountBean;
import com.vallevel.platform.bean.pay.AlipayWebBean;
import com.vallevel.platform.bean.pay.PayOrderBean;
import com.vallevel.platform.module.base.BaseFragment;
import com.vallevel.platform.module.pay.contract.PayContract;
import com.vallevel.platform.module.pay.presenter.PayPresenterImpl;
import com.vallevel.platform.module.pay.recharge.BankH5Activity;
import com.vallevel.platform.utils.DecimalUtil;
import com.vallevel.platform.utils.http.HttpResult;
import com.vallevel.platform.widgets.dialog.EarnestDialog;
import com.vallevel.platform.widgets.dialog.FinialPayDialog;
import com.vallevel.platform.widgets.dialog.OrderNumberDialog;
import com.vallevel.platform.widgets.dialog.PayDialog;
import com.vallevel.platform.wxapi.WXPayBuilder;
import com.vallevel.platform.wxapi.WxUtil;

import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the PayContract view: the presenter made in createPresenter does the network work and
 * calls back into the public methods below.
 */
public class PayFragment  extends BaseFragment<PayContract.Presenter> implements PayContract.View {

    /**
     * Order type codes, compared with each order's parsed order_type: a preorder shows the earnest
     * label, a tail payment shows the tail tag, and normal or VIP orders hide the order detail
     * link.
     */
    public static final int PAY_PREORDER = 1;
    public static final int PAY_PREORDER_TAILING = 2;
    public static final int PAY_NORMAL_ORDER = 3;
    public static final int PAY_VIP_ORDER = 4;
    /**
     * Set in loadOrderInfo to the single order's type, or to PAY_NORMAL_ORDER when several orders
     * are paid together.
     */
    private int orderType;

    @BindView(R.id.tv_pay_money)
    TextView totalMoneyTv;
    @BindView(R.id.tv_pay_state_str)
    TextView strPayStateTv;
    @BindView(R.id.chx_account_now)
    CheckBox nowCheckbox;
    @BindView(R.id.tv_pay_account_now_money)
    TextView nowMoneyTv;
    @BindView(R.id.rl_pay_month_account)
    RelativeLayout monthAccountLAyout;
    @BindView(R.id.chx_account_month)
    CheckBox monthCheckbox;
    @BindView(R.id.tv_pay_account_month_money)
    TextView monthMoneyTv;
    @BindView(R.id.chx_account_wechat)
    CheckBox wechatCheckbox;
    @BindView(R.id.chx_account_alipay)
    CheckBox alipayChk;

    @BindView(R.id.chx_account_bank_pay)
    CheckBox bankPayChk;
    @BindView(R.id.btn_pay)
    Button payBtn;

    @BindView(R.id.tv_pay_order_detail)
    TextView payDetailTv;

    @BindView(R.id.tv_pay_tail_tag)
    TextView tailPayTagTv;

    @BindView(R.id.tv_pay_earnest)
    TextView enarnestTv;

    private TextView otherPayTitle;
    private RelativeLayout accountPayView;
    private RelativeLayout bankView;
    private RelativeLayout alipayLayout;
    private RelativeLayout wechatView;

    /**
     * Set by loadBalanceInfo and read without a null check by the checkbox listeners,
     * loadOrderInfo and payConfirmDialog.
     */
    private AccountBean accountBean;

    /**
     * Created in initViews only when mActivity is present; it collects the pay password and SMS
     * code for balance and credit payments.
     */
    private PayDialog mPayDialog;


    private OrderPayLogic mOrderPayLogic;

    /**
     * Identifies the payment on the server; it is an empty string when the fragment has no
     * arguments, and the password callback refuses to pay in that case.
     */
    private String payId;

    /**
     * 是否为VIP会员卡支付
     */
    private boolean isVipCard = false;

    public PayFragment() {
        // Required empty public constructor
    }

    /**
     * The argument keys come from PayCashierActivity and are read back in onCreate.
     */
    public static PayFragment newInstance(String payId, boolean vipCard) {
        Bundle args = new Bundle();
        args.putString(PayCashierActivity.Companion.getPAY_ID(), payId);
        args.putBoolean(PayCashierActivity.Companion.getVIP_CARD_PAY(), vipCard);
        PayFragment fragment = new PayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected PayContract.Presenter createPresenter() {
        return new PayPresenterImpl(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the fragment falls back to a non-VIP payment with an empty payId.
        if (getArguments() != null) {
            isVipCard = getArguments().getBoolean(PayCashierActivity.Companion.getVIP_CARD_PAY(), false);
            payId = getArguments().getString(PayCashierActivity.Companion.getPAY_ID(), "");
        } else {
            isVipCard = false;
            payId = "";
        }

    }

    @Override
    protected void initViews() {
        otherPayTitle = mRootView.findViewById(R.id.tvTitleCenter);

        accountPayView = mRootView.findViewById(R.id.rl_pay_account);
        // Tapping a whole row toggles its checkbox only while that checkbox is enabled, so rows
        // for channels disabled in loadOrderInfo do nothing; performClick also runs the checkbox's
        // own listener below.
        accountPayView.setOnClickListener(view -> {
            if (nowCheckbox.isEnabled())
                nowCheckbox.performClick();
        });

        RelativeLayout monthLayout = mRootView.findViewById(R.id.rl_pay_month_account);
        monthLayout.setOnClickListener(view -> {
            if (monthCheckbox.isEnabled())
                monthCheckbox.performClick();
        });

        alipayLayout = mRootView.findViewById(R.id.rl_pay_alipay);
        alipayLayout.setOnClickListener(view -> {
            if (alipayChk.isEnabled())
                alipayChk.performClick();
        });


        wechatView = mRootView.findViewById(R.id.rl_pay_wechat);
        wechatView.setOnClickListener(view -> {
            if (wechatCheckbox.isEnabled())
                wechatCheckbox.performClick();
        });

        bankView = mRootView.findViewById(R.id.rl_pay_bank_pay);
        bankView.setOnClickListener(view -> {
            if (bankPayChk.isEnabled())
                bankPayChk.performClick();
        });

        mOrderPayLogic = new OrderPayLogic();
        monthAccountLAyout.setVisibility(View.GONE);
        // Starts with an empty list so getTotalFree and openPayOrderDetail have something to work
        // on before loadOrderInfo arrives.
        payOrderList = new ArrayList<>();

        totalMoneyTv.setText(getString(R.string.money_string, DecimalUtil.getInstance().forDecimal("0")));
        nowMoneyTv.setText(getString(R.string.money_string, DecimalUtil.getInstance().forDecimal("0")));
        monthMoneyTv.setText(getString(R.string.money_string, DecimalUtil.getInstance().forDecimal("0")));

        // Nothing is selected at first, and the pay button stays disabled until checkCanPay sees a
        // checked box.
        nowCheckbox.setChecked(false);
        monthCheckbox.setChecked(false);
        wechatCheckbox.setChecked(false);
        alipayChk.setChecked(false);
        bankPayChk.setChecked(false);
        payBtn.setEnabled(false);

        nowCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Balance and monthly credit exclude each other; the listener runs after the click
                // has already toggled the box, so it runs both when checking and when unchecking.
                if (monthCheckbox.isChecked()) {
                    monthCheckbox.setChecked(false);
                }

                // An empty balance counts as zero. If the balance alone exceeds the total (balance
                // 150, total 100) or is zero, the external channels are cleared; with balance 30
                // and total 100 they stay checked, so balance plus one external channel can cover
                // the total together.
                double balance = Double.parseDouble(StringUtils.isEmpty(accountBean.getAccount_balance()) ? "0" : accountBean.getAccount_balance());
                if (balance > mOrderPayLogic.getTotalFree(payOrderList).doubleValue() || new BigDecimal(balance).compareTo(new BigDecimal("0")) == 0) {
                    wechatCheckbox.setChecked(false);
                    alipayChk.setChecked(false);
                    bankPayChk.setChecked(false);
                }

                checkCanPay();
            }
        });

        // Monthly credit is used alone, so it clears balance and every external channel.
        monthCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nowCheckbox.isChecked()) {
                    nowCheckbox.setChecked(false);
                }

                if (wechatCheckbox.isChecked()) {
                    wechatCheckbox.setChecked(false);
                }
                if (alipayChk.isChecked()) {
                    alipayChk.setChecked(false);
                }
                if (bankPayChk.isChecked()) {
                    bankPayChk.setChecked(false);
                }


                checkCanPay();
            }
        });

        wechatCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The external channels exclude each other and monthly credit.
                if (monthCheckbox.isChecked()) {
                    monthCheckbox.setChecked(false);
                }
                if (alipayChk.isChecked()) {
                    alipayChk.setChecked(false);
                }
                if (bankPayChk.isChecked()) {
                    bankPayChk.setChecked(false);
                }
                // Applies the balance rule from the other side: balance is unchecked only when it
                // exceeds the total or is zero, so balance 30 with total 100 stays checked beside
                // WeChat for a split payment.
                double balance = Double.parseDouble(StringUtils.isEmpty(accountBean.getAccount_balance()) ? "0" : accountBean.getAccount_balance());
                if (balance > mOrderPayLogic.getTotalFree(payOrderList).doubleValue() || new BigDecimal(balance).compareTo(new BigDecimal("0")) == 0) {
                    nowCheckbox.setChecked(false);
                }
                checkCanPay();
            }
        });

        alipayChk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rules as the WeChat listener, with Alipay as the chosen external channel.
                if (monthCheckbox.isChecked()) {
                    monthCheckbox.setChecked(false);
                }
                if (wechatCheckbox.isChecked()) {
                    wechatCheckbox.setChecked(false);
                }
                if (bankPayChk.isChecked()) {
                    bankPayChk.setChecked(false);
                }
                double balance = Double.parseDouble(StringUtils.isEmpty(accountBean.getAccount_balance()) ? "0" : accountBean.getAccount_balance());
                if (balance > mOrderPayLogic.getTotalFree(payOrderList).doubleValue() || new BigDecimal(balance).compareTo(new BigDecimal("0")) == 0) {
                    nowCheckbox.setChecked(false);
                }
                checkCanPay();
            }
        });

        bankPayChk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rules as the WeChat listener, with the bank card as the chosen external
                // channel.
                if (monthCheckbox.isChecked()) {
                    monthCheckbox.setChecked(false);
                }
                if (wechatCheckbox.isChecked()) {
                    wechatCheckbox.setChecked(false);
                }
                if (alipayChk.isChecked()) {
                    alipayChk.setChecked(false);
                }
                double balance = Double.parseDouble(StringUtils.isEmpty(accountBean.getAccount_balance()) ? "0" : accountBean.getAccount_balance());
                if (balance > mOrderPayLogic.getTotalFree(payOrderList).doubleValue() || new BigDecimal(balance).compareTo(new BigDecimal("0")) == 0) {
                    nowCheckbox.setChecked(false);
                }
                checkCanPay();
            }
        });


        if (mActivity != null) {
            mPayDialog = new com.vallevel.platform.widgets.dialog.PayDialog(mActivity);
            mPayDialog.setOnPayCodeOnClickListener(new PayDialog.PayCodeOnClickListener() {

                @Override
                public void sendCode() {
                    // The presenter answers through sendCodeSuccess or sendCodeFail, which forward
                    // the result to the dialog.
                    mPresenter.getPaySmsCode();
                }

                @Override
                public void callBackPayPassword(String payPassword, String vid) {
                    // The dialog closes before the payId check, so with an empty payId the user
                    // sees only the message and must start again.
                    mPayDialog.dismiss();


                    if (StringUtils.isEmpty(payId)) {
                        showMessage("pay_id_获取失败。请重新刷新订单");
                        return;
                    }

                    // The password and vid move on to getPayMethod, which sends them with the
                    // current checkbox states to payGateway.
                    PayFragment.this.getPayMethod(payPassword, vid);
                }

            });
        }

        // Clicks less than two seconds apart are dropped, so one quick double tap cannot open two
        // confirmations; the subscription is registered with the presenter through addDisposable.
        mPresenter.addDisposable(
                RxView.clicks(payBtn).throttleFirst(2, TimeUnit.SECONDS)
                        .compose(bindToLife())
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                PayFragment.this.payConfirmDialog();
                            }
                        })
        );

    }

    /**
     * While a payment runs, the button is disabled and shows a paying label; onPayComplete enables
     * it again whatever the checkboxes show.
     */
    private void _initPatButtonState(boolean b) {
        payBtn.setEnabled(b);
        if (b) {
            payBtn.setText("立即支付");
        } else {
            payBtn.setText("正在支付...");
        }
    }


    /**
     * 检查是否能点击
     */
    private void checkCanPay() {

        // The button is enabled as soon as any checkbox is checked; amounts are not compared here
        // but later, in payConfirmDialog.
        boolean canPay = false;
        if (nowCheckbox.isChecked()) {
            canPay = true;
        }
        if (monthCheckbox.isChecked()) {
            canPay = true;
        }


        if (wechatCheckbox.isChecked()) {
            canPay = true;
        }
        if (alipayChk.isChecked()) {
            canPay = true;
        }
        if (bankPayChk.isChecked()) {
            canPay = true;
        }
        payBtn.setEnabled(canPay);
    }


    @Override
    protected void getData() {
        // The presenter replies with loadOrderInfo or loadOrderFail.
        mPresenter.getOrderInfo(payId);
    }


    @Override
    public void paySuccess() {
        // The result page opens only when the host is PayCashierActivity; another host only shows
        // the message.
        showMessage("支付成功。");
        if (mActivity instanceof PayCashierActivity) {
            ((PayCashierActivity) mActivity).jumpResult(isVipCard, payId);
        }
    }


    private List<PayOrderBean> payOrderList;

    @Override
    public void loadOrderInfo(HttpResult<List<PayOrderBean>> orderBeanList) {

        // With no orders returned, the view keeps its initial zero amounts and the disabled
        // button.
        if (orderBeanList.getObj() == null) {
            return;
        }

        this.payOrderList = orderBeanList.getObj();
        // A single order's type comes from its order_type string; Integer.parseInt throws if that
        // string is not numeric.
        if (this.payOrderList.size() == 1) {
            this.orderType = Integer.parseInt(this.payOrderList.get(0).getOrder_type());


            payDetailTv.setText("订单详情");
            // The detail link stays visible only for preorder and tail payments, the cases
            // openPayOrderDetail can show.
            if (PAY_NORMAL_ORDER == this.orderType || PAY_VIP_ORDER == this.orderType) {
                payDetailTv.setVisibility(View.GONE);
            } else {
                payDetailTv.setVisibility(View.VISIBLE);
            }

        } else {
            // Several orders are paid as one normal payment, and the link is labelled with the
            // count, so three orders give 合并3笔.
            payDetailTv.setVisibility(View.VISIBLE);
            this.orderType = PAY_NORMAL_ORDER;
            payDetailTv.setText(String.format("合并%1$s笔", String.valueOf(payOrderList.size())));
        }


        if (PAY_PREORDER == this.orderType) {
            enarnestTv.setVisibility(View.VISIBLE);
        } else {
            enarnestTv.setVisibility(View.GONE);
        }

        if (PAY_PREORDER_TAILING == this.orderType) {
            tailPayTagTv.setVisibility(View.VISIBLE);
        } else {
            tailPayTagTv.setVisibility(View.GONE);
        }


        // The total is summed over all orders in the list by OrderPayLogic and is used both for
        // display and for the monthly credit rule below.
        BigDecimal totalFree = mOrderPayLogic.getTotalFree(payOrderList);

        totalMoneyTv.setText(getString(R.string.money_string, DecimalUtil.getInstance().forDecimal(totalFree.doubleValue())));

        // An empty balance or credit string counts as zero.
        double balance = Double.parseDouble(StringUtils.isEmpty(accountBean.getAccount_balance()) ? "0" : accountBean.getAccount_balance());
        double leftCredit = Double.parseDouble(StringUtils.isEmpty(accountBean.getCredit_money_balance()) ? "0" : accountBean.getCredit_money_balance());

        boolean showAccountPay = false;
        boolean showWeChatPay = false;
        boolean showAliPay = false;
        boolean showBankPay = false;
        boolean showMonthPay = false;


        // Each code the server lists turns on one channel, and codes not handled here are ignored;
        // channels with no listed code stay hidden and disabled.
        for (Integer type : orderBeanList.getPay_type()) {
            /**
             * 月结
             */
            if (type == 12) {
                showMonthPay = true;
            }

            /**
             * 余额支付
             */
            if (type == 11) {
                showAccountPay = true;
            }

            /**
             * 微信支付
             */
            if (type == 1) {
                showWeChatPay = true;
            }
            /**
             * 银行卡支付
             */
            if (type == 2) {
                showBankPay = true;
            }

            /**
             * 支付宝支付
             */

            if (type == 4) {
                showAliPay = true;
            }


        }
        // Disabling the checkbox as well as hiding the row keeps the row click listeners from
        // selecting the channel.
        nowCheckbox.setEnabled(showAccountPay);
        if (showAccountPay) {
            accountPayView.setVisibility(View.VISIBLE);
        } else {
            accountPayView.setVisibility(View.GONE);
        }

        wechatCheckbox.setEnabled(showWeChatPay);
        // The title above the external channels shows only if at least one of WeChat, Alipay or
        // bank card is shown.
        boolean otherPayVisible = false;
        if (showWeChatPay) {
            wechatView.setVisibility(View.VISIBLE);
            otherPayVisible = true;
        } else {
            wechatView.setVisibility(View.GONE);
        }


        alipayChk.setEnabled(showAliPay);
        if (showAliPay) {
            alipayLayout.setVisibility(View.VISIBLE);
            otherPayVisible = true;
        } else {
            alipayLayout.setVisibility(View.GONE);
        }

        bankPayChk.setEnabled(showBankPay);
        if (showBankPay) {
            bankView.setVisibility(View.VISIBLE);
            otherPayVisible = true;
        } else {
            bankView.setVisibility(View.GONE);
        }

        if (otherPayVisible) {
            otherPayTitle.setVisibility(View.VISIBLE);
        } else {
            otherPayTitle.setVisibility(View.GONE);
        }


        // Monthly credit needs a balance no larger than the total and enough credit: with total
        // 100, balance 120 disables it, balance 50 with credit 80 disables it, and balance 50 with
        // credit 200 leaves it to showMonthPay. The row's visibility is set separately by
        // loadAccountCredit.
        if (balance > totalFree.doubleValue()) {
            monthCheckbox.setEnabled(false);
        } else if (leftCredit < totalFree.doubleValue()) {
            monthCheckbox.setEnabled(false);
        } else {
            monthCheckbox.setEnabled(showMonthPay);
        }


    }

    @OnClick(R.id.tv_pay_order_detail)
    void openPayOrderDetail() {
        // Merged payments list their orders; a single preorder shows the earnest breakdown, a
        // single tail payment shows the final payment breakdown, and other single orders show
        // nothing.
        if (payOrderList.size() > 0) {
            /**
             * 此时为合并支付
             */
            if (payOrderList.size() > 1) {
                LogUtils.d(payOrderList);
                OrderNumberDialog.newInstance(payOrderList).show(getChildFragmentManager(), "OrderNumberDialog");
            } else if (orderType == 1) {
                if (mActivity != null) {
                    new EarnestDialog(mActivity, mOrderPayLogic.getPayInfo(payOrderList)).show();
                }
            } else if (orderType == 2) {
                if (mActivity != null) {
                    new FinialPayDialog(mActivity, mOrderPayLogic.getFinialPayInfo(payOrderList)).show();
                }
            }
        }
    }


    @Override
    public void loadOrderFail() {
        // Without order data the button stays disabled, so no payment can start.
        payBtn.setEnabled(false);
    }

    @Override
    public void loadBalanceInfo(AccountBean accountBean) {
        // Keeps the account for later checks and shows the balance and the remaining monthly
        // credit.
        this.accountBean = accountBean;

        double balance = Double.parseDouble(StringUtils.isEmpty(accountBean.getAccount_balance()) ? "0" : accountBean.getAccount_balance());
        double leftCredit = Double.parseDouble(StringUtils.isEmpty(accountBean.getCredit_money_balance()) ? "0" : accountBean.getCredit_money_balance());

        nowMoneyTv.setText(getString(R.string.money_string, DecimalUtil.getInstance().forDecimal(balance)));

        monthMoneyTv.setText(getString(R.string.money_string, DecimalUtil.getInstance().forDecimal(leftCredit)));

    }

    @Override
    public void loadUserInfo(UserBean userBean) {

        // Reached after payConfirmDialog calls getUserInfo; the dialog accepts a password only
        // when the user has set one, which has_paypwd marks as 1.
        if (mPayDialog != null && mActivity != null) {
            mPayDialog.show();
            if (userBean.getHas_paypwd() == 1) {
                mPayDialog.setCanPay(true);
            } else {
                mPayDialog.setCanPay(false);
            }
        }
    }

    @Override
    public void loadAccountCredit(int creditType) {
        // Only creditType 1 shows the monthly credit row; initViews hides it by default.
        if (creditType == 1) {
            monthAccountLAyout.setVisibility(View.VISIBLE);
        } else {
            monthAccountLAyout.setVisibility(View.GONE);
        }
    }


    private void getPayMethod(String password, String vid) {
        // Every checkbox state is sent together with the account and total, so the presenter can
        // tell a balance-only payment from a credit payment or a split between balance and an
        // external channel.
        BigDecimal totalFree = mOrderPayLogic.getTotalFree(payOrderList);


        mPresenter.payGateway(
                payId,
                password,
                vid,
                alipayChk.isChecked(),
                wechatCheckbox.isChecked(),
                bankPayChk.isChecked(),
                nowCheckbox.isChecked(),
                monthCheckbox.isChecked(),
                accountBean,
                totalFree);


    }

    /**
     * 弹出支付方式
     */
    private void payConfirmDialog() {

        // Balance or credit payments go through the password dialog; payments only through
        // external channels go straight to payOther.
        BigDecimal totalFree = mOrderPayLogic.getTotalFree(payOrderList);

        if (monthCheckbox.isChecked() || nowCheckbox.isChecked()) {

            // Credit must cover the whole total: with total 100 and credit 80 the user sees the
            // shortfall message and nothing is sent.
            if (monthCheckbox.isChecked()) {
                String mMonthMoney = StringUtils.isEmpty(accountBean.getCredit_money_balance()) ? "0" : accountBean.getCredit_money_balance();
                if (totalFree.compareTo(new BigDecimal(mMonthMoney)) > 0) {
                    showMessage(getString(R.string.pay_less_message));
                    return;
                }
            }


            // Balance must cover the total only when it is the sole choice; combined with an
            // external channel, a shortfall is allowed.
            if (nowCheckbox.isChecked() && !isOtherChecked()) {
                String balance = StringUtils.isEmpty(accountBean.getAccount_balance()) ? "0" : accountBean.getAccount_balance();
                if (totalFree.compareTo(new BigDecimal(balance)) > 0) {
                    showMessage(getString(R.string.pay_less_message));
                    return;
                }
            }

            // Continues through loadUserInfo, the password dialog, getPayMethod and payGateway.
            mPresenter.getUserInfo();
        } else if (isOtherChecked()) {

            // The channel codes match the pay_type codes read in loadOrderInfo; isOtherChecked
            // guarantees that one of the branches sets a code, so -1 is never sent.
            int channelType = -1;
            if (wechatCheckbox.isChecked()) {
                channelType = 1;
            } else if (alipayChk.isChecked()) {
                channelType = 4;
            } else if (bankPayChk.isChecked()) {
                channelType = 2;
            }


            // The total goes out twice as a plain decimal string.
            mPresenter.payOther(payId, "通通平台订单", totalFree.toString(), channelType, totalFree.toString());
        }
    }


    @Override
    public void onPayStart() {
        _initPatButtonState(false);
    }

    @Override
    public void onPayComplete() {
        _initPatButtonState(true);
    }

    @Override
    public void sendCodeSuccess() {
        mPayDialog.sendCodeSuccess();
    }

    @Override
    public void sendCodeFail() {
        mPayDialog.sendCodeFail();
    }

    @Override
    public void loadBankPayHtmlInfo(String url, String html) {
        // The bank page reports back through onActivityResult.
        BankH5Activity.lunch(PayFragment.this, url, html);
    }

    @Override
    public void loadWechatPay(WXPayBuilder builder) {
        WxUtil.getInstance().sendWxPay(requireContext(), builder);
    }


    @Override
    public void loadAliPayH5(AlipayWebBean alipayWebBean) {
        // Opens the Alipay web page with the form that the presenter returned.
        AlipayWebActivity.lunch(PayFragment.this, alipayWebBean.getFrom());
    }

    @Override
    public void loadAliPay(AlipayWebBean alipayWebBean) {
        // An empty order string stops here with a message and no payment attempt.
        final String orderInfo = alipayWebBean.getOrderStr();

        if (!StringUtils.isEmpty(orderInfo)) {
            final Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask(_mActivity);
                    Map<String, String> result = alipay.payV2(orderInfo, true);

                    // The result map travels in a Message tagged SDK_PAY_FLAG, so handleMessage
                    // can pick it up on the handler's thread instead of the payment thread.
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };

            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } else {
            showMessage("订单参数异常");
        }

    }


    /**
     * True when any external channel (WeChat, Alipay or bank card) is checked; balance and credit
     * are not counted.
     */
    private boolean isOtherChecked() {
        return wechatCheckbox.isChecked() || alipayChk.isChecked() || bankPayChk.isChecked();
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_pay;
    }

    /**
     * Tags Alipay result messages for mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Wraps the Alipay status code in an H5PayResultModel and posts it on EventBus; this fragment
     * does not act on the status itself.
     */
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */

                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息

                    String resultStatus = payResult.getResultStatus();

                    H5PayResultModel model = new H5PayResultModel();
                    // Only the status code is copied into the model.
                    model.setResultCode(resultStatus);


                    EventBus.getDefault().post(model);
                    break;
                }
                default:
                    break;
            }
        }
    };


    @Override
    public void onPause() {
        super.onPause();
        LogUtils.d("pay onPause");
    }

    @Override
    public void onDestroy() {
        LogUtils.d("pay onDestroy");
        // Closes the password dialog so it does not stay shown after the fragment is destroyed.
        if (mPayDialog != null) {
            mPayDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Once the bank page returns RESULT_OK, the presenter is asked for the payment state; a
        // cancelled page triggers no check.
        if (requestCode == BankH5Activity.RequestCode && resultCode == Activity.RESULT_OK) {
            mPresenter.checkBankPayState(payId);
        }
    }

}
