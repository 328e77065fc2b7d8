/*
 * Shows the normal shopping cart as an expandable multi-type list and hands every selection,
 * deletion, quantity change and settlement to the presenter, which answers through the View
 * callbacks below. Two lists hold the rows: after the first load, mItemEntityList is the adapter's
 * own data, so expanding or collapsing rows inserts or removes entries in it. tempEntityList is a
 * separate copy taken right after expandAll, and it is what the presenter gets for totals,
 * selection and submit. The parent ShoppingCartFragment sends edit, settle, collapse and expand
 * events to onCartClick, and the stored event code changes how the arrow icon expands a group.
 * initViews must run before any callback, because it creates both lists and the adapter.
 */
package com.vallevel.platform.module.main.shoppingcart;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jakewharton.rxbinding2.view.RxView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.vallevel.platform.R;
import com.vallevel.platform.adapter.main.cart.NormalCartItemAdapter;
import com.vallevel.platform.adapter.main.cart.NormalCartItemDecoration;
import com.vallevel.platform.bean.confirmorder.ConfirmOrderBean;
import com.vallevel.platform.bean.main.shoppingcart.CartProductSkuBean;
import com.vallevel.platform.bean.main.shoppingcart.CommonCartWarehouseBean;
import com.vallevel.platform.bean.main.shoppingcart.CommonProductBean;
import com.vallevel.platform.bean.main.shoppingcart.NormalCartHandSkuBean;
import com.vallevel.platform.bean.main.shoppingcart.UpdateTabBean;
import com.vallevel.platform.module.base.BaseListFragment;
import com.vallevel.platform.module.confirmorder.ConfirmOrderActivity;
import com.vallevel.platform.module.main.shoppingcart.contract.NormalOrderContract;
import com.vallevel.platform.module.main.shoppingcart.presenter.NormalShoppingCartPresenterImpl;
import com.vallevel.platform.utils.CommonUtil;
import com.vallevel.platform.utils.DecimalUtil;
import com.vallevel.platform.utils.IntentUtil;
import com.vallevel.platform.utils.rx.RxBus;
import com.vallevel.platform.utils.rx.event.DeleteSkuEvent;
import com.vallevel.platform.utils.rx.event.ShoppingCartEvent;
import com.vallevel.platform.utils.rx.event.UpdateCartCountEvent;
import com.vallevel.platform.utils.rx.event.UpdateCommonDataEvent;
import com.vallevel.platform.widgets.SwipeItemLayout;

import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 常规订单Fragment
 */

public class NormalShoppingCartFragment extends BaseListFragment<MultiItemEntity, NormalOrderContract.Presenter> implements
        NormalOrderContract.View, OnNormalCartClickListener {

    @BindView(R.id.rv_warehouse)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_clean)
    LinearLayout llClean;
    @BindView(R.id.btnSettlement)
    Button btnSettlement;
    @BindView(R.id.chk_normal_cart)
    CheckBox mAllChk;
    @BindView(R.id.viewCartTotalInfo)
    View cartTotalInfoView;
    @BindView(R.id.total_money)
    TextView tvTotalMoney;
    @BindView(R.id.tvCartTotalCount)
    TextView totalCountTv;

    private NormalCartItemAdapter mAdapter;
    private List<MultiItemEntity> mItemEntityList;
    private List<MultiItemEntity> tempEntityList;
    /**
     * Last event code from the parent. 2 means the rows are collapsed for selection, and an arrow
     * click then opens only the product level.
     */
    private int cartEventCode = 0;

    /**
     * Gives the fragment an empty argument Bundle. All data comes from the presenter.
     */
    public static NormalShoppingCartFragment newInstance() {
        Bundle bundle = new Bundle();
        NormalShoppingCartFragment mGeneralPurchaseOrderFragment = new NormalShoppingCartFragment();
        mGeneralPurchaseOrderFragment.setArguments(bundle);
        return mGeneralPurchaseOrderFragment;
    }

    @Override
    protected NormalOrderContract.Presenter createPresenter() {
        return new NormalShoppingCartPresenterImpl(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registers for cart events only when this fragment sits inside ShoppingCartFragment.
        // Under any other parent, onCartClick is never called and cartEventCode stays 0.
        if (getParentFragment() instanceof ShoppingCartFragment) {
            ((ShoppingCartFragment) getParentFragment()).setOnCartClickListener(this);
        }
    }


    @Override
    protected void initViews() {
        tempEntityList = new ArrayList<>();
        mItemEntityList = new ArrayList<>();
        // The adapter starts on tempEntityList. loadOrderListData later swaps in mItemEntityList
        // with setNewData.
        mAdapter = new NormalCartItemAdapter(tempEntityList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new NormalCartItemDecoration());
        mAdapter.bindToRecyclerView(mRecyclerView);
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        // With no item animator and no view cache, the frequent notifyDataSetChanged calls redraw
        // at once, and every row is bound again when it scrolls back in.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setItemViewCacheSize(0);
        mRecyclerView.setFocusableInTouchMode(false);
        mRecyclerView.requestFocus();
        // The state is read after the click has already toggled the box, so the presenter gets the
        // new value.
        mAllChk.setOnClickListener(view -> {
            mPresenter.changeAllState(mAllChk.isChecked(), tempEntityList);
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter1, View view, int position) {
                if (view.getId() == R.id.rl_product_name) {
                    MultiItemEntity multiItemEntity = mItemEntityList.get(position);
                    // Only type 1 rows, which are cast to CommonProductBean, open the product
                    // detail screen. The image view is passed along for the shared transition.
                    if (multiItemEntity.getItemType() == 1) {
                        View imageView = view.findViewById(R.id.iv_image);
                        CommonProductBean skuBean = (CommonProductBean) multiItemEntity;
                        IntentUtil.lunchProductDetail(_mActivity, imageView, skuBean.getProduct_itemnumber(), skuBean.getProduct_img_url());
                    }
                } else if (view.getId() == R.id.tv_delete) {
                    mPresenter.getRemoveCommon(mItemEntityList.get(position));
                } else if (view.getId() == R.id.tv_delete_sku) {
                    mPresenter.getRemoveCommon(mItemEntityList.get(position));
                } else if (view.getId() == R.id.checkbox_ware_house) {
                    CheckBox checkBox = view.findViewById(R.id.checkbox_ware_house);
                    CommonCartWarehouseBean warehouseBean = (CommonCartWarehouseBean) mAdapter.getData().get(position);
                    mPresenter.checkWareHouseState(checkBox.isChecked(), warehouseBean.getWarehouse_id(), warehouseBean.getStationed_user_id(), tempEntityList);
                } else if (view.getId() == R.id.checkbox_product) {
                    CheckBox checkBox = view.findViewById(R.id.checkbox_product);
                    CommonProductBean productBean = (CommonProductBean) mAdapter.getData().get(position);
                    mPresenter.checkProductState(checkBox.isChecked(), productBean.getProduct_ware_house_id(), productBean.getProduct_station_user_id(),
                            productBean.getProduct_itemnumber(), tempEntityList);
                } else if (view.getId() == R.id.checkbox_collect) {
                    CheckBox checkBox = view.findViewById(R.id.checkbox_collect);
                    CartProductSkuBean skuBean = (CartProductSkuBean) mAdapter.getData().get(position);
                    // The new checkbox state is written into the bean first, because checkSkuState
                    // recomputes the totals from the beans in tempEntityList.
                    skuBean.setChecked(checkBox.isChecked());
                    mPresenter.checkSkuState(tempEntityList);
                } else if (view.getId() == R.id.tv_delete_sku_hand) {
                    mPresenter.removeHandSkuList(mItemEntityList.get(position));
                } else if (view.getId() == R.id.chk_cart_hand) {
                    CheckBox skuCheckBox = view.findViewById(R.id.chk_cart_hand);
                    NormalCartHandSkuBean skuTitleBean = (NormalCartHandSkuBean) mAdapter.getData().get(position);
                    skuTitleBean.setChecked(skuCheckBox.isChecked());
                    // Checking a hand row applies the same state to every size in its
                    // product_size_list before the totals are recomputed.
                    List<CartProductSkuBean> skuBeanList = skuTitleBean.getProduct_size_list();
                    for (CartProductSkuBean skuBean : skuBeanList) {
                        skuBean.setChecked(skuCheckBox.isChecked());
                    }
                    mPresenter.checkSkuState(tempEntityList);
                } else if (view.getId() == R.id.iv_arrowIcon) {
                    if (((CommonCartWarehouseBean) adapter1.getData().get(position)).isExpanded()) {
                        adapter1.collapse(position, true, true);
                    } else {
                        // In collapsed mode the loop starts acting at the clicked row. It expands
                        // the first type 0 row it meets there and collapses the type 1 and type 2
                        // rows that follow, which include the children that expand just inserted.
                        // It stops at the next type 0 row. Example: a click on a type 0 row at 3
                        // expands it and shows its products at 4 and 5 without their SKUs, then
                        // returns at the next group.
                        if (cartEventCode == 2) {
                            boolean isCheck = false;
                            int lastCheckPos = -1;
                            // The size is read again on each pass because expand and collapse
                            // change mItemEntityList while the loop runs.
                            for (int pos = 0; pos < mItemEntityList.size(); pos++) {
                                if (pos == position) {
                                    isCheck = true;
                                }
                                if (mItemEntityList.get(pos).getItemType() == 0) {
                                    if (isCheck) {
                                        if (lastCheckPos != -1) {
                                            return;
                                        }
                                        adapter1.expand(pos, true, true);
                                        lastCheckPos = pos;
                                    }
                                } else if (mItemEntityList.get(pos).getItemType() == 1) {
                                    if (isCheck) {
                                        adapter1.collapse(pos, true, true);
                                    }
                                } else if (mItemEntityList.get(pos).getItemType() == 2) {
                                    if (isCheck) {
                                        adapter1.collapse(pos, true, true);
                                    }
                                }
                            }
                        } else {
                            adapter1.expand(position, true, true);
                        }
                    }
                }
            }
        });
        mAdapter.setOnHandSkuChangeListener(new NormalCartItemAdapter.OnHandSkuChangeListener() {
            @Override
            public void onDecrease(int position) {
                // Positions whose row is not a hand SKU are ignored, so the presenter only gets
                // NormalCartHandSkuBean rows.
                if (mAdapter.getItem(position) instanceof NormalCartHandSkuBean) {
                    mPresenter._handSkuDecrease(
                            position,
                            (NormalCartHandSkuBean) mAdapter.getItem(position));
                }
            }

            @Override
            public void onIncrease(int position) {
                if (mAdapter.getItem(position) instanceof NormalCartHandSkuBean) {
                    mPresenter._handSkuIncrease(
                            position,
                            (NormalCartHandSkuBean) mAdapter.getItem(position));
                }
            }
        });
        mAdapter.setOnAmountChangeListener(new NormalCartItemAdapter.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, int rowPosition, int position) {
                CartProductSkuBean skuBean = (CartProductSkuBean) mItemEntityList.get(position);
                // Only a positive count is sent to the server. A count of zero or less does not
                // post a count update and does not recompute the totals.
                if (skuBean.getCount() > 0) {
                    mPresenter.getUpdateCount(String.valueOf(skuBean.getProduct_sku_id()), String.valueOf(skuBean.getWare_house_id()), String.valueOf(skuBean.getCount()));
                    RxBus.getIntanceBus().post(new UpdateCartCountEvent());
                    mPresenter.checkSkuState(tempEntityList);
                }
            }
        });
        // throttleFirst keeps the first tap in each one-second window, so repeated taps cannot
        // submit twice. Submission also needs a passing user-state check and at least one row.
        RxView.clicks(mRootView.findViewById(R.id.btnSettlement))
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindToLife())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        if (CommonUtil.getInstance().checkUserState(_mActivity) && tempEntityList.size() > 0) {
                            mPresenter.submitOrder(tempEntityList);
                        }
                    }
                });
        initRxBus();
    }


    /**
     * rxbus统一管理类
     */
    private void initRxBus() {
        // A DeleteSkuEvent from elsewhere removes the listed SKUs from the normal cart on the
        // server side.
        mPresenter.registerRxBus(DeleteSkuEvent.class, new Consumer<DeleteSkuEvent>() {
            @Override
            public void accept(DeleteSkuEvent deleteSkuEvent) throws Exception {
                LogUtils.d("DeleteSkuEvent: " + deleteSkuEvent.getSkus());
                mPresenter.postRemoveNormalCart(deleteSkuEvent.getSkus());
            }
        });
        mPresenter.registerRxBus(UpdateCommonDataEvent.class, new Consumer<UpdateCommonDataEvent>() {
            @Override
            public void accept(UpdateCommonDataEvent updateCommonDataEvent) throws Exception {
                // After a data-change notice the cart reloads and the bottom bar returns to the
                // settlement view, which leaves edit mode.
                mPresenter.getCartData();
                toggleShopStateView(false);
                LogUtils.d("接收到通知刷新问题-普通");
            }
        });
        mPresenter.registerRxBus(ShoppingCartEvent.class, new Consumer<ShoppingCartEvent>() {
            @Override
            public void accept(ShoppingCartEvent event) throws Exception {
            }
        });
    }

    @Override
    protected void getData() {
        // The presenter may not exist yet when the base class asks for data, so the load is
        // skipped in that case.
        if (mPresenter != null) {
            mPresenter.getCartData();
        }
    }


    @Override
    public void loadRemoveCommon(String skuId) {
        LogUtils.d("loadRemoveCommon ");
        // After a delete, the cart reloads, listeners for the cart count are notified, and an
        // UpdateTabBean with code 0 is posted on the bus.
        mPresenter.getCartData();
        RxBus.getIntanceBus().post(new UpdateCartCountEvent());
        UpdateTabBean bean = new UpdateTabBean();
        bean.setCode(0);
        RxBus.getIntanceBus().post(bean);
        for (int pos = 0; pos < mItemEntityList.size(); pos++) {
            MultiItemEntity entity = mItemEntityList.get(pos);
            // Rows of type 2 and 4 carry a swipe menu. Any menu left open by the delete is closed,
            // but only on rows with a bound view, since getViewByPosition returns null for rows
            // off screen.
            if (entity.getItemType() == 2 || entity.getItemType() == 4) {
                SwipeItemLayout viewLayoutByPos = (SwipeItemLayout) mAdapter.getViewByPosition(pos, R.id.left_slide_view);
                if (viewLayoutByPos != null) {
                    viewLayoutByPos.closeAllItems(mRecyclerView);
                }
            }
        }
    }

    @Override
    public void loadOrderListData(List<MultiItemEntity> list) {
        // A new load clears the select-all box and every old row. Totals drop to zero, which
        // disables settlement until the presenter reports a selection.
        mAllChk.setChecked(false);
        mItemEntityList.clear();
        tempEntityList.clear();
        mItemEntityList.addAll(list);
        mAdapter.setNewData(mItemEntityList);
        // Expanding before the copy means tempEntityList holds every nested row, and it keeps them
        // even when groups are collapsed later.
        mAdapter.expandAll();
        tempEntityList.addAll(mItemEntityList);
        smartRefreshLayout.finishRefresh();
        setTotalInfo("0", 0, 0);
        mAdapter.setEmptyView(R.layout.empty_normal_cart_layout, mRecyclerView);
    }

    /**
     * 设置购物车总和数据
     *
     * @param totalMoney 购买总金额
     * @param count      购买总件数
     * @param outCount   删除不予购买件数
     */
    private void setTotalInfo(String totalMoney, int count, int outCount) {
        tvTotalMoney.setText(getString(R.string.money_string, DecimalUtil.getInstance().forDecimal(totalMoney)));
        // The second string, with the excluded count, is used only when some items are excluded.
        // For example, count 3 and outCount 1 picks the out string with "3" and "1".
        if (outCount > 0) {
            totalCountTv.setText(_mActivity.getString(R.string.tk_normal_cart_count_out_string, String.valueOf(count), String.valueOf(outCount)));
        } else {
            totalCountTv.setText(_mActivity.getString(R.string.tk_normal_cart_count_string, String.valueOf(count)));
        }
        // A count of zero disables settlement, so nothing can be submitted with an empty
        // selection.
        if (count == 0) {
            btnSettlement.setEnabled(false);
        } else {
            btnSettlement.setEnabled(true);
        }
    }

    @Override
    public void loadTotalInfo(BigDecimal totalMoney, BigDecimal modifyMoney, int outCount, int modifyCount, boolean allCheck) {
        // outCount fills the purchase count slot of setTotalInfo and modifyCount fills the
        // excluded slot. modifyMoney is not shown here.
        setTotalInfo(totalMoney.toString(), outCount, modifyCount);
        mAllChk.setChecked(allCheck);
        // The full refresh is posted to run after the current callback returns, so it does not
        // rebind rows while the click or layout that triggered the presenter is still running.
        new Handler().post(() -> {
            mAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void loadSubmitOrderList(ArrayList<ConfirmOrderBean> orderList, String orderID) {
        // Opens order confirmation with the presenter's grouped order list and order id.
        ConfirmOrderActivity.cartNormalLunch(_mActivity, orderList, orderID);
    }

    @OnClick({R.id.tv_clean_up, R.id.tv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_delete:
                // Both actions work on tempEntityList, the expanded copy, so the presenter sees
                // checked rows inside collapsed groups as well.
                mPresenter.removeCheckedProduct(tempEntityList);
                break;
            case R.id.tv_clean_up:
                mPresenter.cleanLoseProduct(tempEntityList);
                break;
            default:
                break;
        }
    }

    @Override
    public void updateList(int position) {
        // Only the changed row is redrawn, then the totals are recomputed from the whole list.
        mAdapter.notifyItemChanged(position);
        mPresenter.checkSkuState(tempEntityList);
    }


    @Override
    public void onDestroy() {
        // Bus subscriptions are removed before the base class tears down the fragment.
        mPresenter.unregisterRxBus();
        super.onDestroy();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        // A pull-to-refresh reloads the cart. loadOrderListData then ends the refresh animation.
        mPresenter.getCartData();
    }

    /**
     * 编辑切换redioCheck
     *
     * @param isState true编辑，false结算
     */
    private void toggleShopStateView(Boolean isState) {
        // A true value shows the clean/delete bar in place of the totals and settle button.
        if (isState) {
            cartTotalInfoView.setVisibility(View.GONE);
            llClean.setVisibility(View.VISIBLE);
        } else {
            cartTotalInfoView.setVisibility(View.VISIBLE);
            llClean.setVisibility(View.GONE);
        }
    }

    /**
     * 购物车切换点击事件
     *
     * @param event 点击type
     */
    @Override
    public void onCartClick(ShoppingCartEvent event) {
        // The code is saved before acting so that later arrow clicks can check for collapsed mode,
        // code 2.
        cartEventCode = event.getCode();
        switch (event.getCode()) {
            case 0:
                //编辑
                toggleShopStateView(true);
                break;
            case 1:
                //结算
                toggleShopStateView(false);
                break;
            case 2:
                //选中收起
                for (int i = 0; i < mItemEntityList.size(); i++) {
                    if (mItemEntityList.get(i).getItemType() == 1)
                        mAdapter.collapse(i, false, false);
                }
                mAdapter.notifyDataSetChanged();
                break;
            case 3:
                //全部展开
                mAdapter.expandAll();
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_general_purchase_order;
    }

}
