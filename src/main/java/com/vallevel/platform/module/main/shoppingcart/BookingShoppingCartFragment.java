/*
 * Shows the booking cart as an expandable list of warehouse, product and spec rows, and turns the
 * checked rows into a pre-order. The presenter loads cart data and returns it through
 * loadOrderListData and loadTotalInfo. The fragment keeps the adapter's list plus a snapshot list,
 * and hands the snapshot back to the presenter whenever a checkbox, count or hand-order SKU
 * changes so selection and totals can be recomputed. loadTotalInfo chooses full payment or
 * deposit, and commitOrder reads that choice to open either the order confirmation screen or a
 * members dialog. Toolbar events from a parent ShoppingCartFragment switch edit mode and fold or
 * unfold rows, and RxBus events trigger reloads or SKU deletions.
 */
package com.vallevel.platform.module.main.shoppingcart;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jakewharton.rxbinding2.view.RxView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.vallevel.platform.R;
import com.vallevel.platform.adapter.main.cart.BookingCartItemAdapter;
import com.vallevel.platform.adapter.main.cart.BookingCartItemDecoration;
import com.vallevel.platform.bean.main.shoppingcart.ConfirmPreOrderBean;
import com.vallevel.platform.bean.main.shoppingcart.ReserveCartWareHouseBean;
import com.vallevel.platform.bean.main.shoppingcart.ReserveProductItemBean;
import com.vallevel.platform.bean.main.shoppingcart.ReserveProductSpecsBean;
import com.vallevel.platform.bean.main.shoppingcart.ReserveSkuBean;
import com.vallevel.platform.bean.main.shoppingcart.UpdateTabBean;
import com.vallevel.platform.module.base.BaseListFragment;
import com.vallevel.platform.module.confirmorder.ConfirmOrderActivity;
import com.vallevel.platform.module.main.shoppingcart.contract.BookingOrderContract;
import com.vallevel.platform.module.main.shoppingcart.presenter.BookingShoppingCartPresenterImpl;
import com.vallevel.platform.module.pay.PayCashierActivity;
import com.vallevel.platform.utils.CommonUtil;
import com.vallevel.platform.utils.DecimalUtil;
import com.vallevel.platform.utils.IntentUtil;
import com.vallevel.platform.utils.rx.RxBus;
import com.vallevel.platform.utils.rx.event.BookingPreSkuEvent;
import com.vallevel.platform.utils.rx.event.ShoppingCartEvent;
import com.vallevel.platform.utils.rx.event.UpdateCartCountEvent;
import com.vallevel.platform.utils.rx.event.UpdateCommonDataEvent;
import com.vallevel.platform.widgets.SwipeItemLayout;
import com.vallevel.platform.widgets.dialog.cart.CommonMembersDialog;

import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the presenter's View, receiving list data and totals, and as OnBookingCartListener,
 * receiving the parent cart's toolbar codes through onCartClick.
 */
public class BookingShoppingCartFragment extends BaseListFragment<MultiItemEntity, BookingOrderContract.Presenter> implements BookingOrderContract.View, OnBookingCartListener {

    @BindView(R.id.rv_warehouse)
    RecyclerView mRecyclerView;
    @BindView(R.id.btnSubmitPreOrder)
    Button btnSubmitPreOrder;
    @BindView(R.id.ll_clean)
    LinearLayout llClean;
    @BindView(R.id.rl_reserve_amount_total)
    RelativeLayout rlReserveTotal;
    @BindView(R.id.tv_deposit_amount)
    TextView tvDepositAmount;
    @BindView(R.id.tv_total_text)
    TextView tvTotalText;
    @BindView(R.id.smartRefresh)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * Created in initViews on tempEntityList; loadOrderListData later swaps its data to
     * mItemEntityList, so adapter positions index mItemEntityList from the first load on.
     */
    private BookingCartItemAdapter mAdapter;
    /**
     * The list the adapter displays after loadOrderListData, so click handlers can index it with
     * adapter positions.
     */
    private List<MultiItemEntity> mItemEntityList;

    /**
     * Copy of mItemEntityList taken after expandAll; the presenter's selection checks and
     * commitOrder work on this list.
     */
    private List<MultiItemEntity> tempEntityList;
    private TextView tvTotalInfo;
    /**
     * The fields from here to confirmOrderList are filled by commitOrder and read by
     * getVipStateToPay, so the dialog always sees the last submitted selection.
     */
    private int submitCount;
    private String submitSkuId;
    private String sbSubmitCount;
    /**
     * Comma-separated cart row ids with a trailing comma; cleared at the start of every
     * commitOrder.
     */
    private StringBuilder deleteSkuIds;
    /**
     * Deposit ratio multiplied by totalPrice; only set in the deposit branch of loadTotalInfo.
     */
    private BigDecimal downPayment = new BigDecimal(0);
    /**
     * Deposit ratio as a formatted percentage, for example 30 for a ratio of 0.3.
     */
    private String paymentDeposit;
    /**
     * Created lazily by commitOrder and holds at most one bean per submit.
     */
    ArrayList<ConfirmPreOrderBean> confirmOrderList;
    private BigDecimal totalPrice;
    /**
     * Last toolbar code from onCartClick; value 2 changes how the expand arrow behaves.
     */
    private int cartEventCode = 0;
    /**
     * Reset to false on every loadTotalInfo call and set only when the deposit ratio is strictly
     * between 0 and 1; decides the route taken by commitOrder.
     */
    private boolean isPreDeposit = false;//是否首付

    @Override
    public void loadUpdateCount(String message) {

    }

    /**
     * Disables submit before reloading so the old selection cannot be submitted until new totals
     * re-enable the button.
     */
    @Override
    public void loadRemoveCommon(String message) {
        btnSubmitPreOrder.setEnabled(false);
        mPresenter.getCartData();
        // Posts UpdateCartCountEvent so other subscribers can refresh their cart count after the
        // removal.
        RxBus.getIntanceBus().post(new UpdateCartCountEvent());
    }

    @Override
    public void submitOrderSuccess(String orderNumber) {
        //提交成功跳转到收银台
        PayCashierActivity.Companion.lunchPayId(this, orderNumber);
    }

    /**
     * Replaces the displayed data with a fresh load and rebuilds the snapshot used for selection.
     */
    @Override
    public void loadOrderListData(List<MultiItemEntity> data) {

        // Both lists are cleared first so a reload never keeps rows from the previous load.
        mItemEntityList.clear();
        tempEntityList.clear();
        mItemEntityList.addAll(data);
        mAdapter.setNewData(mItemEntityList);
        mAdapter.expandAll();

        // Filled only after expandAll, so the snapshot matches the list as the adapter holds it
        // once everything is expanded.
        tempEntityList.addAll(mItemEntityList);
        mPresenter.checkStandardState(tempEntityList);

        // Posts an UpdateTabBean with code 1 on the RxBus for any subscriber that listens for it.
        UpdateTabBean updateTabBean = new UpdateTabBean();
        updateTabBean.setCode(1);
        RxBus.getIntanceBus().post(updateTabBean);

        // Ends the pull-to-refresh started by onRefresh; the empty view is attached only after
        // data has been set.
        smartRefreshLayout.finishRefresh();
        mAdapter.setEmptyView(R.layout.empty_pre_cart_layout, mRecyclerView);
    }

    /**
     * Receives totals from the presenter and shows them as either a full-payment or a deposit
     * total.
     */
    @Override
    public void loadTotalInfo(BigDecimal totalPrice, int count, int quantity, String paymentDeposit) {

        this.totalPrice = totalPrice;

        isPreDeposit = false;

        // A count of 0 means nothing submittable is selected, so the submit button stays off.
        if (count == 0) {
            btnSubmitPreOrder.setEnabled(false);
        } else {
            btnSubmitPreOrder.setEnabled(true);
        }

        // compareTo is used instead of equals because BigDecimal.equals also compares scale, so a
        // ratio of "1.00" still counts as full payment. A non-empty, non-numeric ratio makes the
        // BigDecimal constructor throw NumberFormatException.
        if (!StringUtils.isEmpty(paymentDeposit) && new BigDecimal(paymentDeposit).compareTo(new BigDecimal("1")) == 0) {
            tvTotalText.setText(getResources().getString(R.string.amount_to));
            btnSubmitPreOrder.setText(getResources().getString(R.string.settle_accounts));
            setTotalInfo(count, totalPrice.toString());
            tvDepositAmount.setText(DecimalUtil.getInstance().formatDecimal(_mActivity, totalPrice.toString()));
            //全款预约

        } else if (!StringUtils.isEmpty(paymentDeposit) && Double.parseDouble(paymentDeposit) > 0 && Double.parseDouble(paymentDeposit) < 1) { //0~1
            //定金预约
            isPreDeposit = true;
            // Deposit case for ratios strictly between 0 and 1. Example: ratio "0.3" and total 200
            // give downPayment 60.0 and a percentage of 30.0 before forDecimal formats it.
            this.downPayment = new BigDecimal(paymentDeposit).multiply(totalPrice);
            BigDecimal paDeposit = new BigDecimal(paymentDeposit).multiply(new BigDecimal(100));
            this.paymentDeposit = DecimalUtil.getInstance().forDecimal(paDeposit.toString());
            btnSubmitPreOrder.setText(getResources().getString(R.string.pay_earnest_money));
            // %% prints a literal percent sign after the formatted percentage.
            tvTotalText.setText(String.format("定金(首付%s%%):", DecimalUtil.getInstance().subZeroAndDot(this.paymentDeposit)));
            tvDepositAmount.setText(DecimalUtil.getInstance().formatDecimal(_mActivity, this.downPayment.toString()));
            setTotalInfo(count, totalPrice.toString());
        } else {
            // An empty, zero, negative or above-one ratio ends here and shows a zero total. The
            // enabled state chosen above is kept.
            btnSubmitPreOrder.setText(getResources().getString(R.string.settle_accounts));
            tvTotalText.setText(getResources().getString(R.string.amount_to));
            tvDepositAmount.setText(DecimalUtil.getInstance().formatDecimal(_mActivity, "0"));
            setTotalInfo(0, "0");
        }
        //强制刷新
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * A hand-order SKU change only needs the checked state recomputed over the snapshot.
     */
    @Override
    public void updataHandSku(int skuNum) {
        mPresenter.checkStandardState(tempEntityList);
    }

    /**
     * Fills the summary line with the item count and the formatted amount; tvTotalInfo must
     * already be found in onViewCreated.
     */
    private void setTotalInfo(int count, String amount) {
        tvTotalInfo.setText(getString(R.string.tk_pre_cart_total_info, String.valueOf(count), DecimalUtil.getInstance().formatDecimal(_mActivity, amount)));
    }

    /**
     * 定金弹出会员
     */
    private void getVipStateToPay() {

        // Relies on commitOrder having run first. confirmOrderList then holds one bean, and
        // deleteSkuIds holds at least one id followed by a comma.
        Bundle bundle = new Bundle();
        bundle.putString("submitSkuId", submitSkuId);
        bundle.putInt("submitCount", submitCount);
        bundle.putString("sbSubmitCount", sbSubmitCount);
        bundle.putLong("activity_id", confirmOrderList.get(0).getActivity_id());
        bundle.putString("money_original", totalPrice.toString());
        bundle.putString("paymentDeposit", paymentDeposit);
        bundle.putString("downPayment", downPayment.toString());
        // Drops the trailing comma, so ids "12,15," become "12,15".
        bundle.putString("deleteSkuIds", deleteSkuIds.substring(0, deleteSkuIds.length() - 1));
        // money_original and money both carry the full total, while downPayment carries the
        // deposit share.
        bundle.putString("money", totalPrice.toString());
        bundle.putInt("mbr_card", 1);
        CommonMembersDialog.newInstance(bundle).show(getChildFragmentManager(), "CommonMembersDialog");
    }


    /**
     * These buttons sit in the edit bar shown by onCartClick code 0. Both pass the full displayed
     * list so the presenter can find invalid or checked rows.
     */
    @OnClick({R.id.btnCleanInValid, R.id.btnDeleted})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnCleanInValid: {
                //清空失效
                mPresenter.cleanLoseProduct(mItemEntityList);
                break;
            }
            case R.id.btnDeleted: {
                //删除
                mPresenter.removeCheckedProductSku(mItemEntityList);
                break;
            }
        }
    }

    /**
     * 提交订单
     */
    private void commitOrder() {

        // Counters are reset so that repeated submits do not add onto an earlier selection.
        submitCount = 0;
        deleteSkuIds.setLength(0);

        if (confirmOrderList == null) {
            confirmOrderList = new ArrayList<>();
        } else {
            confirmOrderList.clear();
        }

        StringBuilder orderSkuIds = new StringBuilder();
        StringBuilder counts = new StringBuilder();
        ConfirmPreOrderBean confirmPreOrderBean = new ConfirmPreOrderBean();

        // Walks the snapshot looking for checked spec rows of type 2 or 5. Both types are handled
        // the same way, and only SKUs with valid_flag 1 are added. Example: valid SKUs A with
        // count 2 and B with count 3 give submitSkuId "A,B", sbSubmitCount "2,3" and submitCount
        // 5.
        for (int i = 0; i < tempEntityList.size(); i++) {
            MultiItemEntity multiItemEntity = tempEntityList.get(i);
            if (multiItemEntity.getItemType() == 2) {
                ReserveProductSpecsBean reserveProductSpecsBean = (ReserveProductSpecsBean) multiItemEntity;
                if (reserveProductSpecsBean.isChecked()) {
                    // Each checked spec overwrites the activity id, so the bean keeps the id of
                    // the last checked spec in list order.
                    confirmPreOrderBean.setActivity_id(reserveProductSpecsBean.getActivity_id());
                    for (ReserveSkuBean reserveSkuBean : reserveProductSpecsBean.getSizeList()) {
                        if (reserveSkuBean.getValid_flag() == 1) {
                            String sku = reserveSkuBean.getProduct_sku();
                            int count = reserveSkuBean.getCount();
                            // The cart row id goes into deleteSkuIds while product_sku goes into
                            // the order ids; both lists grow together for each valid SKU.
                            deleteSkuIds.append(reserveSkuBean.getId());
                            deleteSkuIds.append(",");
                            submitCount += count;
                            orderSkuIds.append(sku);
                            orderSkuIds.append(",");
                            counts.append(count);
                            counts.append(",");

                        }
                    }
                }
            } else if (multiItemEntity.getItemType() == 5) {
                ReserveProductSpecsBean reserveProductSpecsBean = (ReserveProductSpecsBean) multiItemEntity;
                if (reserveProductSpecsBean.isChecked()) {
                    confirmPreOrderBean.setActivity_id(reserveProductSpecsBean.getActivity_id());
                    for (ReserveSkuBean preSkuListBeanX : reserveProductSpecsBean.getSizeList()) {
                        if (preSkuListBeanX.getValid_flag() == 1) {
                            String sku = preSkuListBeanX.getProduct_sku();
                            int count = preSkuListBeanX.getCount();
                            deleteSkuIds.append(preSkuListBeanX.getId());
                            deleteSkuIds.append(",");
                            submitCount += count;
                            orderSkuIds.append(sku);
                            orderSkuIds.append(",");
                            counts.append(count);
                            counts.append(",");
                        }
                    }
                }
            }
        }

        // Stops silently when no valid checked SKU was found, so getVipStateToPay is never reached
        // with an empty deleteSkuIds.
        if (TextUtils.isEmpty(orderSkuIds) || TextUtils.isEmpty(counts)) {
            return;
        }

        // Strips the trailing comma from each joined list before storing it in the bean.
        submitSkuId = orderSkuIds.substring(0, orderSkuIds.length() - 1);
        sbSubmitCount = counts.substring(0, counts.length() - 1);
        confirmPreOrderBean.setOrder_sku_ids(submitSkuId);
        confirmPreOrderBean.setOrder_sku_counts(sbSubmitCount);
        confirmOrderList.add(confirmPreOrderBean);
        // A deposit order goes through the members dialog, while a full-payment order goes
        // straight to order confirmation with the single bean.
        if (isPreDeposit) {//是否首付
            getVipStateToPay();
        } else {
            ConfirmOrderActivity.cartBookingLunch(_mActivity, confirmPreOrderBean);
        }

    }


    @Override
    public void onDestroy() {
        // Releases the RxBus subscriptions made in initRxBus before the fragment is destroyed.
        mPresenter.unregisterRxBus();
        super.onDestroy();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registers with the parent cart only when nested inside ShoppingCartFragment; otherwise
        // onCartClick is never called and cartEventCode stays 0.
        if (getParentFragment() instanceof ShoppingCartFragment) {
            ((ShoppingCartFragment) getParentFragment()).setOnBookingCartListener(this);
        }
    }

    /**
     * Left empty because initViews turns load-more off.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A pull to refresh reloads everything; loadOrderListData ends the refresh indicator.
        mPresenter.getCartData();
    }


    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_reserve_purchase_order;
    }


    @Override
    protected BookingOrderContract.Presenter createPresenter() {
        return new BookingShoppingCartPresenterImpl(this);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // tvTotalInfo is looked up by hand from the root view rather than bound, and must be set
        // before any totals arrive.
        tvTotalInfo = mRootView.findViewById(R.id.tvPreCartTotalInfo);
    }

    @Override
    protected void initViews() {

        // Submit stays off until loadTotalInfo reports at least one selected item.
        btnSubmitPreOrder.setEnabled(false);
        mItemEntityList = new ArrayList<>();
        tempEntityList = new ArrayList<>();

        deleteSkuIds = new StringBuilder();

        // The adapter starts on the snapshot list but is pointed at mItemEntityList on the first
        // load.
        mAdapter = new BookingCartItemAdapter(tempEntityList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new BookingCartItemDecoration());
        mAdapter.bindToRecyclerView(mRecyclerView);
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));

        // With no item animator and no extra view cache, rows are rebound straight from the data
        // on every notifyDataSetChanged.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setItemViewCacheSize(0);
        mRecyclerView.setFocusableInTouchMode(false);
        mRecyclerView.requestFocus();


        // Starts at zero so totalPrice is never null before the first loadTotalInfo.
        totalPrice = new BigDecimal(0);

        // A count change marks that SKU checked, sends the new count to the presenter, tells RxBus
        // listeners the cart count changed, then recomputes checked state over the snapshot.
        mAdapter.setOnAmountChangeListener(new BookingCartItemAdapter.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, int amount, int pos) {
                // The position is an adapter position, so it is looked up in the adapter's own list.
                ReserveSkuBean preSkuListBeanXX = (ReserveSkuBean) mItemEntityList.get(pos);//查找对应的数据执行更新，ReserveSkuBean的id对应当前SKU的id
                preSkuListBeanXX.setChecked(true);
                mPresenter.getUpdateCount(String.valueOf(preSkuListBeanXX.getId()), String.valueOf(preSkuListBeanXX.getActivity_id()), String.valueOf(amount));
                RxBus.getIntanceBus().post(new UpdateCartCountEvent());
                mPresenter.setStandardChecked(tempEntityList);
            }
        });


        // Every branch takes position as an index into the adapter's data, which is
        // mItemEntityList after a load.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                if (view.getId() == R.id.rl_product_name) {//商品条目头部点击，跳转详情
                    MultiItemEntity multiItemEntity = mItemEntityList.get(position);
                    if (multiItemEntity.getItemType() == 1) {//如果是SPU
                        //点击进入详情
                        ReserveProductItemBean itemBean = (ReserveProductItemBean) multiItemEntity;
                        IntentUtil.lunchProductDetail(_mActivity, itemBean.getProduct_itemnumber());
                    }
                } else if (view.getId() == R.id.checkbox_ware_house) {

                    // The checkbox state was already toggled by the click, so it is copied into
                    // the bean before the presenter spreads it across rows of the same activity.
                    CheckBox checkBox = view.findViewById(R.id.checkbox_ware_house);
                    ReserveCartWareHouseBean mWareHouseBean = (ReserveCartWareHouseBean) (mAdapter.getData()).get(position);
                    mWareHouseBean.setChecked(checkBox.isChecked());
                    mPresenter.checkWarehouseState(checkBox.isChecked(), mWareHouseBean.getActivity_id(), tempEntityList);

                } else if (view.getId() == R.id.checkbox_product) {

                    CheckBox checkBox = view.findViewById(R.id.checkbox_product);
                    ReserveProductItemBean reserveProductItemBean = (ReserveProductItemBean) (mAdapter.getData()).get(position);
                    reserveProductItemBean.setChecked(checkBox.isChecked());
                    mPresenter.checkProductItemState(checkBox.isChecked(), reserveProductItemBean.getActivity_id(), reserveProductItemBean.getProduct_itemnumber(), tempEntityList);

                } else if (view.getId() == R.id.checkbox_color) {

                    CheckBox checkBox = view.findViewById(R.id.checkbox_color);
                    ReserveProductSpecsBean reserveProductSpecsBean = (ReserveProductSpecsBean) (mAdapter.getData()).get(position);
                    reserveProductSpecsBean.setChecked(checkBox.isChecked());
                    mPresenter.checkSkuState(tempEntityList, reserveProductSpecsBean.getActivity_id());

                } else if (view.getId() == R.id.tv_delete) {

                    // The presenter receives the list and position and removes the row there.
                    mPresenter.getRemoveProduct(mItemEntityList, position);
                } else if (view.getId() == R.id.chk_cart_hand) {//手工下单被选中
                    // Checking a hand-order spec checks or unchecks all of its SKUs, then state is
                    // recomputed.
                    CheckBox checkBox = view.findViewById(R.id.chk_cart_hand);
                    ReserveProductSpecsBean specsBean = (ReserveProductSpecsBean) (mAdapter.getData()).get(position);
                    specsBean.setChecked(checkBox.isChecked());
                    for (ReserveSkuBean reserveSkuBean : specsBean.getSizeList()) {
                        reserveSkuBean.setChecked(checkBox.isChecked());
                    }
                    mPresenter.checkSkuState(tempEntityList, specsBean.getActivity_id());
                } else if (view.getId() == R.id.tv_delete_sku_hand) { //移除手工下单sku
                    mPresenter._postDeleteHandSku((ReserveProductSpecsBean) mItemEntityList.get(position));
                } else if (view.getId() == R.id.iv_arrowIcon) {//展开收起仓库

                    ReserveCartWareHouseBean mWareHouseBean = (ReserveCartWareHouseBean) (mAdapter.getData()).get(position);

                    // An expanded warehouse simply collapses; expanding depends on whether
                    // collapse-all mode is active.
                    if (mWareHouseBean.isExpanded()) {
                        adapter.collapse(position, true, true);
                    } else {
                        // In collapse-all mode, only the tapped warehouse opens. Its product rows
                        // stay folded, and the walk stops at the next warehouse row.
                        if (cartEventCode == 2) {//一键收起
                            boolean isClicked = false;
                            int lastfirst = -1;
                            // Example: tapping the warehouse at 3 sets isClicked at i 3 and
                            // expands it. Any product rows after it, including children expand has
                            // just added, are collapsed. The next type-0 row finds lastfirst set
                            // and breaks.
                            for (int i = 0; i < mItemEntityList.size(); i++) {
                                if (i == position) {
                                    isClicked = true;
                                }
                                if (mItemEntityList.get(i).getItemType() == 0) {//仓库
                                    if (isClicked) {
                                        if (lastfirst != -1) {
                                            break;
                                        }
                                        adapter.expand(i, true, true);
                                        lastfirst = i;
                                    }
                                } else if (mItemEntityList.get(i).getItemType() == 1) {
                                    if (isClicked) {
                                        adapter.collapse(i, true, true);
                                    }
                                }
                            }
                        } else {
                            adapter.expand(position, true, true);
                        }
                    }
                }
            }
        });


        // skuNum is used as an adapter position to find the spec row whose hand-order SKU count
        // changed.
        mAdapter.setOnHandSkuChangeListener(new BookingCartItemAdapter.OnHandSkuChangeListener() {
            @Override
            public void onDecrease(int skuNum) {
                mPresenter._handSkuDecrease(skuNum, (ReserveProductSpecsBean) mAdapter.getData().get(skuNum));
            }

            @Override
            public void onIncrease(int skuNum) {
                mPresenter._handSkuIncrease(skuNum, (ReserveProductSpecsBean) mAdapter.getData().get(skuNum));
            }
        });


        // The cart is one page, so only pull-to-refresh is enabled.
        smartRefreshLayout.setEnableLoadMore(false);

        // throttleFirst lets the first tap in each one-second window through and drops the rest,
        // so quick taps cannot start two submits.
        RxView.clicks(mRootView.findViewById(R.id.btnSubmitPreOrder))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        //如果用户没有登录，先登录在查询
                        if (CommonUtil.getInstance().checkUserState(_mActivity)) {
                            commitOrder();
                        }
                    }
                });
        // Subscriptions are made through the presenter so that onDestroy can release them
        // together.
        initRxBus();
    }


    /**
     * Builds the fragment with an empty argument bundle; it needs no arguments.
     */
    public static BookingShoppingCartFragment newInstance() {
        Bundle args = new Bundle();
        BookingShoppingCartFragment fragment = new BookingShoppingCartFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so changes made on other screens show up.
        mPresenter.getCartData();
    }

    private void initRxBus() {

        mPresenter.registerRxBus(BookingPreSkuEvent.class, new Consumer<BookingPreSkuEvent>() {
            @Override
            public void accept(BookingPreSkuEvent bookingPreSkuEvent) throws Exception {
                // Deletes the SKUs carried by the event from the booking cart.
                mPresenter.deleteReserveProductSku(bookingPreSkuEvent.getSkus());
                LogUtils.d("BookingPreSkuEvent");
            }
        });

        mPresenter.registerRxBus(UpdateCommonDataEvent.class, new Consumer<UpdateCommonDataEvent>() {
            @Override
            public void accept(UpdateCommonDataEvent updateCommonDataEvent) throws Exception {
                // Any UpdateCommonDataEvent triggers a full reload.
                mPresenter.getCartData();
                LogUtils.d("接收到通知刷新问题-预定");
            }
        });

        mPresenter.registerRxBus(ShoppingCartEvent.class, new Consumer<ShoppingCartEvent>() {
            @Override
            public void accept(ShoppingCartEvent shoppingCartEvent) throws Exception {

            }
        });
    }


    @Override
    protected void getData() {
        // Skips the load while no presenter exists.
        if (mPresenter != null) {
            mPresenter.getCartData();
        }
    }

    @Override
    public void onCartClick(ShoppingCartEvent shoppingCartEvent) {
        // Stored so the expand arrow handler knows whether collapse-all mode is active.
        cartEventCode = shoppingCartEvent.getCode();
        switch (shoppingCartEvent.getCode()) {
            case 0://编辑
                btnSubmitPreOrder.setVisibility(View.GONE);
                llClean.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the total bar's space in the layout, while the submit button is
                // removed with GONE.
                rlReserveTotal.setVisibility(View.INVISIBLE);
                break;
            case 1://取消编辑
                btnSubmitPreOrder.setVisibility(View.VISIBLE);
                llClean.setVisibility(View.GONE);
                rlReserveTotal.setVisibility(View.VISIBLE);
                break;
            case 2://一键收起
                // Collapses every product row without animation or scrolling, then redraws the
                // whole list once.
                for (int i = 0; i < mItemEntityList.size(); i++) {
                    if (mItemEntityList.get(i).getItemType() == 1) {
                        mAdapter.collapse(i, false, false);
                    }
                }
                mAdapter.notifyDataSetChanged();
                break;
            case 3://全部展开
                // Expands every row and redraws, leaving collapse-all mode in effect for the arrow
                // only when code 2 was the last event.
                mAdapter.expandAll();
                mAdapter.notifyDataSetChanged();
                break;
        }
    }
}
