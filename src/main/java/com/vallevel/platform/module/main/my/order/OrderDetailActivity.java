/*
 * Shows one order's detail screen. It reads the order number from the launching intent and asks
 * the presenter for the order and its latest courier update. It fills the views in the View
 * callbacks loadOrderData and loadLastExpress. The order state decides the status icon, the
 * buttons, the logistics row and the packaging card, while a countdown timer redraws the payment
 * time left each second. Confirming receipt, cancelling, or an OK result under request code 10020
 * reloads the data. The activity's own result starts as RESULT_CANCELED and becomes RESULT_OK when
 * the user pays, cancels, or a child screen reports OK.
 */
package com.vallevel.platform.module.main.my.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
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
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.vallevel.platform.R;
import com.vallevel.platform.adapter.order.OrderDetailAdapter;
import com.vallevel.platform.bean.main.my.order.LastExpressBean;
import com.vallevel.platform.bean.main.my.order.ListProductBean;
import com.vallevel.platform.bean.main.my.order.OrderDetailBean;
import com.vallevel.platform.bean.main.my.order.RefundResult;
import com.vallevel.platform.bean.pack.PackWebParamsInfo;
import com.vallevel.platform.module.base.BaseActivity;
import com.vallevel.platform.module.main.my.order.contract.OrderDetailContract;
import com.vallevel.platform.module.main.my.order.presenter.OrderDetailPresenterImpl;
import com.vallevel.platform.module.main.my.refund.RefundApplyActivity;
import com.vallevel.platform.module.packing.PackingActivity;
import com.vallevel.platform.module.pay.PayCashierActivity;
import com.vallevel.platform.utils.ClipboardManagerUtil;
import com.vallevel.platform.utils.DecimalUtil;
import com.vallevel.platform.utils.IntentUtil;
import com.vallevel.platform.utils.ParamsUtil;
import com.vallevel.platform.utils.StatusBarUtil;
import com.vallevel.platform.utils.TimeUtil;
import com.vallevel.platform.v2.ui.returnrefund.RefundApplyFragment;
import com.vallevel.platform.v2.utils.NavHelper;
import com.vallevel.platform.v2.utils.OSSUtils;
import com.vallevel.platform.widgets.WebViewHelper;
import com.vallevel.platform.widgets.dialog.CancelOrderDialog;
import com.vallevel.platform.widgets.dialog.MessageAlertDialog;
import com.vallevel.platform.widgets.dialog.OrderDiscountDialog;
import com.vallevel.ui.dialog.TKBottomDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderDetailActivity extends BaseActivity<OrderDetailContract.Presenter> implements OrderDetailContract.View {

    @BindView(R.id.iv_order_type)
    ImageView orderTypeIv;

    @BindView(R.id.tv_order_state_type)
    TextView orderTypeTv;

    @BindView(R.id.tv_order_log_info)
    TextView logisticsTv;

    @BindView(R.id.tv_order_log_date)
    TextView logisticsTimeTv;

    @BindView(R.id.tv_order_detail_address_info)
    TextView addressTv;

    @BindView(R.id.tv_order_detail_name_phone)
    TextView namePhoneTv;

    @BindView(R.id.tv_order_detail_product_money)
    TextView productMoneyTv;

    @BindView(R.id.tv_order_detail_logistics_money)
    TextView logisticsMoneyTv;

    @BindView(R.id.tv_order_detail_warehouse_name)
    TextView warehouseNameTv;

    @BindView(R.id.tv_order_pay_money)
    TextView paymentMoneyTv;

    @BindView(R.id.tv_order_detail_id)
    TextView orderIdTv;

    @BindView(R.id.tv_order_detail_create_date)
    TextView createDateTv;

    @BindView(R.id.rl_order_detail_log_info)
    RelativeLayout rlOrderLogLayout;

    @BindView(R.id.btn_cancel_order)
    TextView cancelOrderBtn;

    @BindView(R.id.btn_order_confirm)
    Button confirmBtn;

    @BindView(R.id.tv_order_no_pay_msg)
    TextView mDescribeTv;

    @BindView(R.id.btn_order_pay)
    Button payBtn;

    @BindView(R.id.tv_order_product_count)
    TextView productTotalCountTv;

    @BindView(R.id.tv_order_remark)
    TextView orderRemarkTv;

    @BindView(R.id.tv_order_detail_df_money)
    TextView dfMoneyTv;

    @BindView(R.id.view_df)
    View dfView;

    /**
     * Built in code rather than inflated, and shown inside the packaging bottom sheet; it is
     * destroyed in onDestroy.
     */
    private WebView mWebView;
    /**
     * Created on the first packaging-card tap outside state 1; the page URL is loaded only at that
     * creation, and later taps just show the same sheet again.
     */
    private TKBottomDialog dialog;

    /**
     * At most one timer is kept: loadOrderData cancels any previous one before starting a new one.
     */
    private MyOrderTimer mMyOrderTimer;
    private OrderDiscountDialog mOrderDiscountDialog;

    /**
     * Null until the first loadOrderData call; the copy, pay, relation-card, logistics-row and
     * packaging handlers read it, so they rely on the order having loaded.
     */
    private OrderDetailBean mDetailBean;
    private String orderNumber;

    /**
     * Starts as the empty list given to the adapter, then is replaced by the order's product list,
     * so click positions index the same list the adapter shows.
     */
    private List<ListProductBean> mList;

    @BindView(R.id.btn_after_sale_apply)
    Button btnAfterSaleApply;

    @BindView(R.id.btn_refund_apply)
    Button btnRefundApply;

    private OrderDetailAdapter mOrderDetailAdapter;

    @BindView(com.totopi.platform.R.id.rv)
    RecyclerView mRv;

    @BindView(R.id.iv_discount_logo)
    ImageView dicountLogoImg;

    @BindView(R.id.tvDiscount)
    TextView tvDiscount;

    private ImageView couponLogoIv;

    private TextView couponMoneyTv;

    private TextView couponTitleTv;
    private TextView isDisTv;

    private View cardViewReturnRefundRelation;
    private TextView packConfigMoreTv;
    private View cardPackConfig;

    @Override
    protected OrderDetailContract.Presenter createPresenter() {
        return new OrderDetailPresenterImpl(this);
    }

    @Override
    protected void initViews() {
        // Settings are applied a few lines below, after the coupon views are looked up.
        mWebView = new WebView(this);
        couponTitleTv = findViewById(R.id.tv_coupon_title);
        couponMoneyTv = findViewById(R.id.tv_order_detail_sale_money);
        couponLogoIv = findViewById(R.id.iv_discount_logo);
        isDisTv = findViewById(R.id.tv_is_dis);
        WebViewHelper.initWebViewSetting(mWebView);

        if (toolbar != null) {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));

            initToolBar(toolbar, true, "订单详情");

            // 导航的返回键监听
            toolbar.setNavigationOnClickListener(v -> {
                // On API 21 and later, finishAfterTransition lets a shared-element return
                // transition play; older devices just finish.
                if (android.os.Build.VERSION.SDK_INT >= 21) {
                    finishAfterTransition();
                } else {
                    finish();
                }
            });
        }

        // Default result, so the caller sees RESULT_OK only when an action here changed the order.
        setResult(Activity.RESULT_CANCELED);

        cardViewReturnRefundRelation = findViewById(R.id.cardViewReturnRefundRelation);

        // Extra key written by the lunch methods below; a launch that skips it leaves orderNumber
        // null for every request.
        orderNumber = getIntent().getStringExtra("order_number");
        mList = new ArrayList<>();
        mOrderDetailAdapter = new OrderDetailAdapter(mList);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is off so the product list scrolls with the outer page instead of on
        // its own.
        mRv.setNestedScrollingEnabled(false);
        mOrderDetailAdapter.bindToRecyclerView(mRv);
        // No item animator, so notifyItemChanged after toggling the arrow redraws the row without
        // the default change animation.
        mRv.setItemAnimator(null);

        mOrderDetailAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position check keeps a click from indexing past the list after the list was
                // replaced.
                if (view.getId() == R.id.rl_item_product_item && position < mList.size()) {

                    View showImageView = view.findViewById(R.id.iv_item_order_logo);
                    ListProductBean bean = mList.get(position);

                    // The image URL is resized to the adapter's thumbnail size, for example 200
                    // gives a 200 by 200 image, so the detail screen starts from the same picture
                    // as the shared view.
                    int size = mOrderDetailAdapter.getProductImageSize();
                    String url = OSSUtils.Companion.resizeImage(bean.getProduct_img_url(), size, size);
                    IntentUtil.lunchProductDetail(OrderDetailActivity.this, showImageView, bean.getItemnumber(), url);
                } else if (view.getId() == R.id.chk_arrow_product) {
                    // Flips the item's checked flag and redraws only that row.
                    mList.get(position).setChecked(!mList.get(position).isChecked());
                    mOrderDetailAdapter.notifyItemChanged(position);
                }
            }
        });
        mRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every row gets 10dp left and right margins, and each row except the first gets a
                // 10dp top gap, so row 0 sits flush at the top.
                int space = ConvertUtils.dp2px(10);
                if (parent.getChildLayoutPosition(view) != 0) {
                    outRect.top = space;
                }
                outRect.left = space;
                outRect.right = space;
            }
        });

        if (titleTv != null) {
            titleTv.setTextColor(ContextCompat.getColor(this, R.color.white));
        }
        StatusBarUtil.darkMode(this, false);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.top_view));

        cardViewReturnRefundRelation.setOnClickListener(v -> {
            // 跳转到订单关联的退货单列表
            NavHelper.INSTANCE.navToOrderRelatedRefundList(this, mDetailBean.getOrder_number());
        });

        packConfigMoreTv = findViewById(R.id.tv_packing_more_state);
        this.cardPackConfig = findViewById(R.id.cardPackConfig);

        // In state 1 (awaiting payment) the presenter fetches packing parameters, which return
        // through loadPackParams to open the packing editor; other states show the packaging page
        // read-only in a bottom sheet.
        cardPackConfig.setOnClickListener(view -> {
            if (mDetailBean != null) {
                if (mDetailBean.getOrder_state() == 1) {//待支付
                    mPresenter.getOrderPackData(mDetailBean.getList_product());
                } else {
                    if (dialog == null) {
                        dialog = new TKBottomDialog.Builder(OrderDetailActivity.this)
                                .setTitle("查看换包装")
                                .setView(mWebView)
                                .create();
                        // The order number is appended as a query value, and ParamsUtil adds the
                        // H5 parameters before loading.
                        String h5Url = "https://m.shop.example/user/Order/changePack?order_number=" + mDetailBean.getOrder_number();
                        mWebView.loadUrl(ParamsUtil.getH5ParamsUrl(h5Url));
                        LogUtils.d(ParamsUtil.getH5ParamsUrl(h5Url));
                    }
                    dialog.show();
                }
            }
        });
    }

    @Override
    protected void getData() {
        // Two separate requests; each one fills its own part of the screen through its own
        // callback.
        mPresenter.getData(orderNumber);
        mPresenter.getLastExpress(orderNumber);
    }

    /**
     * Hides the title, logo and amount for a zero discount; otherwise it shows the formatted
     * amount and makes the logo open the discount dialog.
     */
    private void bindCouponPrice(BigDecimal couponPrice) {
        // compareTo ignores scale, so a value of 0.00 also counts as zero; equals would treat 0.00
        // and 0 as different.
        if (couponPrice.compareTo(BigDecimal.ZERO) == 0) {
            couponTitleTv.setVisibility(View.GONE);
            couponLogoIv.setVisibility(View.GONE);
            couponMoneyTv.setVisibility(View.GONE);
        } else {
            couponTitleTv.setVisibility(View.VISIBLE);
            couponLogoIv.setVisibility(View.VISIBLE);
            couponMoneyTv.setVisibility(View.VISIBLE);
            couponMoneyTv.setText(getString(R.string.money_coupon_string, DecimalUtil.getInstance().forDecimal(couponPrice.toString())));

            couponLogoIv.setOnClickListener(v -> {
                if (mOrderDiscountDialog == null) {
                    mOrderDiscountDialog = new OrderDiscountDialog(this, couponPrice.toString());
                }
                mOrderDiscountDialog.show();
            });
        }

    }

    @Override
    public void loadLastExpress(LastExpressBean bean) {
        // A null bean leaves the logistics texts and the row's click handler as they were.
        if (bean != null) {
            logisticsTv.setText(bean.getStatus());
            logisticsTimeTv.setText(bean.getTime());

            // Tapping the row opens the logistics screen for the order; whether the row is visible
            // is decided in loadOrderData by state.
            rlOrderLogLayout.setOnClickListener(view -> LogisticsActivity.lunch(OrderDetailActivity.this, mDetailBean.getOrder_number()));
        }
    }

    private void changeViewVisibility(View view, int visibility) {
        view.setVisibility(visibility);
    }

    @Override
    public void loadOrderData(OrderDetailBean orderDetailBean) {
        mDetailBean = orderDetailBean;

        // The related-returns card is hidden only when both the return flag and the goods-return
        // flag are 0.
        if (mDetailBean.getIs_return() == 0 && mDetailBean.getIsGoodsReturn() == 0) {
            cardViewReturnRefundRelation.setVisibility(View.GONE);
        } else {
            cardViewReturnRefundRelation.setVisibility(View.VISIBLE);
        }
        bindCouponPrice(orderDetailBean.getCoupon_discount_money());

        // The refund button needs returnState 1 and the after-sale button needs afterSaleApply 1;
        // any other value hides them.
        changeViewVisibility(btnRefundApply, mDetailBean.getReturnState() == 1 ? View.VISIBLE : View.GONE);
        changeViewVisibility(btnAfterSaleApply, mDetailBean.getAfterSaleApply() == 1 ? View.VISIBLE : View.GONE);

        productTotalCountTv.setText(getString(R.string.order_detail_product_count, String.valueOf(orderDetailBean.getProduct_count())));

        // An empty or null remark shows a dash.
        if (TextUtils.isEmpty(orderDetailBean.getOrder_remark())) {
            orderRemarkTv.setText("-");
        } else {
            orderRemarkTv.setText(orderDetailBean.getOrder_remark());
        }


        // Replaces the field so the item click handler reads the list that the adapter now shows.
        mList = orderDetailBean.getList_product();
        mOrderDetailAdapter.setNewData(orderDetailBean.getList_product());

        // Commas in the address become two spaces, for example "A,B" becomes "A  B".
        addressTv.setText(orderDetailBean.getReceiving_address().replace(",", "  "));
        namePhoneTv.setText(String.format("%1$s  %2$s", orderDetailBean.getReceiving_name(),
                orderDetailBean.getReceiving_phone()));
        productMoneyTv.setText(getString(R.string.money_string, DecimalUtil.getInstance().forDecimal(orderDetailBean.getProduct_money())));
        logisticsMoneyTv.setText(getString(R.string.money_string, DecimalUtil.getInstance().forDecimal(orderDetailBean.getLogistics_money())));

        // The subsidy text is set only when the value is present and not zero; otherwise the view
        // keeps whatever text it already had.
        if (orderDetailBean.getPlatform_subsidy() != null && new BigDecimal(orderDetailBean.getPlatform_subsidy()).compareTo(BigDecimal.ZERO) != 0) {
            tvDiscount.setText(getString(R.string.tk_discount_msg, DecimalUtil.getInstance().forDecimal(orderDetailBean.getPlatform_subsidy())));
        }

        // The df row is shown only when df_money is not empty.
        if (!StringUtils.isEmpty(orderDetailBean.getDf_money())) {
            dfView.setVisibility(View.VISIBLE);
            dfMoneyTv.setText(getString(R.string.money_string, DecimalUtil.getInstance().forDecimal(orderDetailBean.getDf_money())));
        } else {
            dfView.setVisibility(View.GONE);
        }

        paymentMoneyTv.setText(getString(R.string.money_string, DecimalUtil.getInstance().forDecimal(orderDetailBean.getTotal_money())));
        warehouseNameTv.setText(orderDetailBean.getWarehouse_name());
        orderIdTv.setText(String.valueOf(orderDetailBean.getOrder_number()));
        createDateTv.setText(orderDetailBean.getCreate_date());

        // Resets the state-dependent views to hidden first, so the switch below only has to turn
        // on what a state needs.
        rlOrderLogLayout.setVisibility(View.GONE);
        confirmBtn.setVisibility(View.GONE);
        mDescribeTv.setVisibility(View.GONE);

        // Cancel is offered only when is_cancel is exactly "0"; null, empty or any other value
        // hides it.
        if (!StringUtils.isEmpty(orderDetailBean.getIs_cancel()) && orderDetailBean.getIs_cancel().equals("0")) {
            cancelOrderBtn.setVisibility(View.VISIBLE);
        } else {
            cancelOrderBtn.setVisibility(View.GONE);
        }
        payBtn.setVisibility(View.GONE);
        rlOrderLogLayout.setVisibility(View.GONE);

        // The try block covers parseInt on sysj_new. A non-numeric value is caught, and the
        // description stays hidden from the reset above.
        try {
            // Stopping the old timer keeps a reload, such as the one onFinish triggers, from
            // leaving two timers writing the same text.
            if (mMyOrderTimer != null) {
                mMyOrderTimer.cancel();
                mMyOrderTimer = null;
            }

            // Remaining seconds above 0 start the countdown, for example "90" runs a 90-second
            // timer and shows 90 seconds formatted; otherwise a non-empty state description is
            // shown, else nothing.
            if (mDetailBean.getSysj_new() != null && Integer.parseInt(mDetailBean.getSysj_new()) > 0) {
                mMyOrderTimer = new MyOrderTimer(Integer.parseInt(mDetailBean.getSysj_new()));
                mMyOrderTimer.start();
                mDescribeTv.setVisibility(View.VISIBLE);
                mDescribeTv.setText(getString(R.string.order_pay_left, TimeUtil.secToTime(Integer.parseInt(mDetailBean.getSysj_new()))));
            } else if (mDetailBean.getState_describe() != null && !TextUtils.isEmpty(mDetailBean.getState_describe())) {
                mDescribeTv.setVisibility(View.VISIBLE);
                mDescribeTv.setText(mDetailBean.getState_describe());
            } else {
                mDescribeTv.setVisibility(View.GONE);
                mDescribeTv.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // States 1 to 6 each set an icon. Only state 1 shows Pay, only state 3 shows Confirm
        // receipt, and states 3 and 5 show the logistics row; any other value keeps the previous
        // icon.
        switch (orderDetailBean.getOrder_state()) {
            case 1:
                orderTypeIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_order_payment));
                payBtn.setVisibility(View.VISIBLE);
                break;

            case 2:
                orderTypeIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_order_send_out));
                break;

            case 3:
                rlOrderLogLayout.setVisibility(View.VISIBLE);
                orderTypeIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_order_collect2));
                confirmBtn.setVisibility(View.VISIBLE);
                break;

            case 4:
                orderTypeIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_order_return));
                break;

            case 5:
                rlOrderLogLayout.setVisibility(View.VISIBLE);
                orderTypeIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_order_success));
                break;

            case 6:
                orderTypeIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_order_close));
                break;
        }


        orderTypeTv.setText(orderDetailBean.getState_name());

        if (orderDetailBean.getIs_distribute() == 1) {
            isDisTv.setVisibility(View.VISIBLE);
        } else {
            isDisTv.setVisibility(View.GONE);
        }

        bindPackViewState(mDetailBean);
    }

    private void bindPackViewState(OrderDetailBean orderDetailBean) {
        // The card appears only when warehouse_packaging is 1. In state 1 its label shows
        // configured or not configured and is enabled only when configured; later states show the
        // view-configuration label.
        if (orderDetailBean.getWarehouse_packaging() == 1) {

            if (orderDetailBean.getOrder_state() == 1) {
                if (orderDetailBean.isPackConfig()) {
                    packConfigMoreTv.setText("已配置");
                    packConfigMoreTv.setEnabled(true);
                } else {
                    packConfigMoreTv.setText("未配置");
                    packConfigMoreTv.setEnabled(false);
                }
            } else {
                packConfigMoreTv.setEnabled(true);
                packConfigMoreTv.setText("查看配置");
            }

            cardPackConfig.setVisibility(View.VISIBLE);
        } else {
            cardPackConfig.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.tv_order_detail_id)
    void copyOrderNumber() {
        // Copies the loaded order number, not the intent's, to the clipboard.
        ClipboardManagerUtil.INSTANCE.clipboard(mDetailBean.getOrder_number());
    }

    @OnClick(R.id.btn_order_confirm)
    void confirmRe() {
        // Receipt is confirmed only after the dialog's confirm button; confirmReceiptSuccess then
        // reloads the order.
        new MessageAlertDialog(OrderDetailActivity.this)
                .setConfirmClickListener(dialog -> {
                    mPresenter.confirmReceipt(orderNumber);
                    dialog.dismiss();
                })
                .setCancelClickListener(Dialog::dismiss)
                .setMessage("是否确认收货")
                .show();
    }

    @Override
    public void cancelError() {

    }

    @Override
    public void cancelSuccess(RefundResult refundResult) {
        // Reloads so state, buttons and timer reflect the cancelled order.
        getData();
    }

    @OnClick(R.id.btn_order_pay)
    void payOrder() {
        // Result OK is set before opening the cashier, so the caller refreshes even if the user
        // comes back without paying.
        setResult(Activity.RESULT_OK);
        PayCashierActivity.Companion.lunchOrderInfo(OrderDetailActivity.this, mDetailBean.getOrder_number());
    }

    void discountShow() {

    }

    @Override
    public void confirmReceiptSuccess() {
        getData();
    }

    @Override
    public void loadPackParams(String packParams) {
        // Opens the packing editor with the parameters the presenter fetched for an unpaid order.
        PackingActivity.Companion.lunch(this, packParams, 0, 0);
    }

    /**
     * 订单支付的计时器
     */

    private class MyOrderTimer extends CountDownTimer {
        /**
         * 参数为剩余秒数，每秒回调一次
         */
        public MyOrderTimer(long millisInFuture) {
            // The argument is in seconds and is converted to milliseconds, with one tick per
            // second, for example 90 becomes 90000 ms.
            super(millisInFuture * 1000, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The check avoids updating views while the activity is closing.
            if (!isFinishing()) {
                // Integer division drops the partial second, for example 89500 ms shows as 89
                // seconds.
                mDescribeTv.setText(getString(R.string.order_pay_left, TimeUtil.secondToTime((int) (millisUntilFinished / 1000))));
            }
        }

        @Override
        public void onFinish() {
            if (!isFinishing()) {
                // The reload is started before the closed text is set; when the reload returns,
                // loadOrderData rewrites the description from the server state.
                getData();
                mDescribeTv.setText("订单关闭");
            }
        }
    }

    /**
     * One handler for three buttons, dispatched by view id.
     */
    @OnClick({R.id.btn_cancel_order, R.id.btn_after_sale_apply, R.id.btn_refund_apply})
    void handleClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_after_sale_apply:
                afterSaleApply();
                break;
            case R.id.btn_refund_apply:
                refundApply();
                break;
            case R.id.btn_cancel_order:
                cancelOrder();
                break;
        }
    }

    //售后申请
    private void afterSaleApply() {
        // After-sale opens a fragment in a shared host screen with a light app bar, while refund
        // opens its own activity; both pass the intent's order number.
        Bundle arguments = RefundApplyFragment.Companion.buildArguments(orderNumber);
        NavHelper.INSTANCE.navToCommonFragmentLightAppBarDestination(this, RefundApplyFragment.class, "申请售后", arguments);
    }

    //申请退款
    private void refundApply() {
        RefundApplyActivity.lunch(this, orderNumber);
    }

    //取消订单
    private void cancelOrder() {
        CancelOrderDialog
                .newInstance(orderNumber)
                .setOnCancelConfirmClickListener((reasonCode, reasonText, remark) -> {
                    // Result OK is set as soon as the user confirms the reason, before the cancel
                    // request finishes; cancelSuccess then reloads.
                    setResult(RESULT_OK);
                    mPresenter.cancelOrder(reasonCode, reasonText, remark);
                })
                .show(getSupportFragmentManager(), "cancel_detail");
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled before teardown so no further tick touches views; the WebView is
        // destroyed and released.
        if (null != mMyOrderTimer) mMyOrderTimer.cancel();
        mMyOrderTimer = null;
        mWebView.destroy();
        mWebView = null;
        super.onDestroy();
    }

    /**
     * Started for result with 10020 so the fragment is told when the order changed here.
     */
    public static void lunch(Fragment fragment, String orderNumber) {
        Intent intent = new Intent(fragment.getContext(), OrderDetailActivity.class);
        intent.putExtra("order_number", orderNumber);
        fragment.startActivityForResult(intent, 10020);
    }

    /**
     * Plain start with no result, usable from any Context.
     */
    public static void lunch(Context context, String orderNumber) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("order_number", orderNumber);
        context.startActivity(intent);
    }

    /**
     * Same as the fragment variant, but the calling activity receives the 10020 result.
     */
    public static void lunch(Activity activity, String orderNumber) {
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        intent.putExtra("order_number", orderNumber);
        activity.startActivityForResult(intent, 10020);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // An OK from a screen started with 10020 is passed on to this screen's caller, and the
        // order is reloaded.
        if (requestCode == 10020 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            getData();
        } else if (requestCode == 10086 && resultCode == Activity.RESULT_OK) {
            PackWebParamsInfo info = PackingActivity.Companion.parseCallBackJsonParams(data);
            StringBuilder ids = new StringBuilder();
            StringBuilder counts = new StringBuilder();
            // Each map entry adds its id and its count in the same pass, so the two lists stay
            // aligned, for example a→2, b→1 gives "a,b," and "2,1,".
            for (Map.Entry<String, Long> entry : info.getPack_params().entrySet()) {
                ids.append(entry.getKey()).append(",");
                counts.append(entry.getValue()).append(",");
            }

            // The trailing comma is cut off; Math.max keeps an empty map from producing a negative
            // end index, giving empty strings instead.
            mPresenter.editUserPack(mDetailBean.getOrder_number(), ids.substring(0, Math.max(0, ids.length() - 1)),
                    counts.substring(0, Math.max(0, counts.length() - 1)));

        }
    }
}
