/*
 * Shows the user's orders for one filter type and lets them act on each order or select orders for
 * combined payment. initViews builds the adapter and listeners from the fragment arguments. The
 * presenter loads pages through getData, onRefresh and onLoadMore, then calls back into
 * loadDataList, loadMoreDataList and the success callbacks. Row buttons and the "more" bubble menu
 * both end in handleAction, which opens screens or asks the presenter to confirm, cancel or
 * repurchase. mergeOrderSparse holds the selected orders keyed by list position, and setMergeData
 * redraws the merge bar from it after every change.
 */
package com.vallevel.platform.module.main.my.order;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.hawk.Hawk;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.vallevel.platform.R;
import com.vallevel.platform.adapter.order.OrderActionHelper;
import com.vallevel.platform.adapter.order.OrderAdapter;
import com.vallevel.platform.bean.main.my.order.OrderBean;
import com.vallevel.platform.bean.main.my.order.RefundResult;
import com.vallevel.platform.module.base.BaseListFragment;
import com.vallevel.platform.module.main.my.order.contract.OrderContract;
import com.vallevel.platform.module.main.my.order.presenter.OrderPresenterImpl;
import com.vallevel.platform.module.main.my.refund.RefundApplyActivity;
import com.vallevel.platform.module.main.my.refund.RefundSuccessActivity;
import com.vallevel.platform.module.main.shoppingcart.ShoppingCartActivity;
import com.vallevel.platform.module.pay.PayCashierActivity;
import com.vallevel.platform.utils.RecyclerViewHelper;
import com.vallevel.platform.utils.bubble.BubbleHelper;
import com.vallevel.platform.v2.ui.adapter.ContextMenuAdapter;
import com.vallevel.platform.v2.ui.returnrefund.RefundApplyFragment;
import com.vallevel.platform.v2.utils.NavHelper;
import com.vallevel.platform.widgets.dialog.CancelOrderDialog;
import com.vallevel.platform.widgets.dialog.MessageAlertDialog;
import com.vallevel.ui.dialog.TKCommonDialog;
import com.xujiaji.happybubble.Auto;
import com.xujiaji.happybubble.BubbleDialog;
import com.xujiaji.happybubble.BubbleLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 订单列表
 */
public class OrderFragment extends BaseListFragment<OrderBean, OrderContract.Presenter>
    implements OrderContract.View, BaseQuickAdapter.OnItemChildClickListener {
  private static final String TAG = OrderFragment.class.getSimpleName();
  /**
   * Filter codes stored in the "type" argument. Both turn on the merge-check adapter in initViews,
   * and the value 1 is also compared with order states in cancelSuccess.
   */
  public static final int OrderALL = 0;
  public static final int OrderNoPayType = 1;

  @BindView(com.totopi.platform.R.id.rv) RecyclerView recyclerView;
  @BindView(com.totopi.platform.R.id.smartRefresh) SmartRefreshLayout smartRefreshLayout;
  //合并支付
  @BindView(R.id.rl_order_merge_view) RelativeLayout mergeView;
  @BindView(R.id.tv_merge_order_count) TextView mergeOrderCountTv;
  @BindView(R.id.tv_merge_product_count) TextView mergeProductCountTv;
  @BindView(R.id.btn_merge_pay) Button payMergeBtn;

  private OrderAdapter mOrderAdapter;
  /**
   * Orders picked for merge payment, keyed by their index in mOrderList. It is cleared whenever a
   * first page loads, because the keys only match the list they were taken from.
   */
  private SparseArray<OrderBean> mergeOrderSparse;
  private List<OrderBean> mOrderList;
  private int type = OrderALL;//默认是0
  private String keyword;
  /**
   * Order state captured when the cancel dialog opens and read back in cancelSuccess; it stays -1
   * until a cancel is started.
   */
  private int cancelOrderState = -1;//未付款订单取消时，返回成功提示有区别

  /**
   * Builds the fragment without a keyword, so initViews falls back to an empty keyword.
   */
  public static OrderFragment newInstance(int type) {
    Bundle bundle = new Bundle();
    bundle.putInt("type", type);
    OrderFragment fragment = new OrderFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  public static OrderFragment newInstance(int type, String keyword) {
    Bundle bundle = new Bundle();
    bundle.putInt("type", type);
    bundle.putString("keyword", keyword);
    OrderFragment fragment = new OrderFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override protected int attachLayoutRes() {
    return R.layout.fragment_order;
  }

  @Override protected OrderContract.Presenter createPresenter() {
    return new OrderPresenterImpl(this);
  }

  @Override protected void initViews() {
    mergeOrderSparse = new SparseArray<>();
    // Arguments are read without a null check, so the fragment must be created through
    // newInstance.
    type = getArguments().getInt("type", 0);
    keyword = getArguments().getString("keyword", "");
    mOrderList = new ArrayList<>();
    // For the all and unpaid filters the adapter is built with the merge flag set. setMergeData
    // then runs on the empty selection, which shows zero counts and disables the pay button.
    if (type == OrderNoPayType || type == OrderALL) {
      mOrderAdapter = new OrderAdapter(mOrderList, true);
      setMergeData();
    } else {
      mOrderAdapter = new OrderAdapter(mOrderList);
    }

    mergeView.setVisibility(View.GONE);

    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    mOrderAdapter.bindToRecyclerView(recyclerView);
    mOrderAdapter.setOnItemChildClickListener(this);

    // Each row gets 10dp of space on top, left and right but none at the bottom, so rows are
    // separated by the next row's top inset.
    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
          @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.top = ConvertUtils.dp2px(10);
        outRect.left = ConvertUtils.dp2px(10);
        outRect.right = ConvertUtils.dp2px(10);
      }
    });

    //点击item，跳转订单详情
    mOrderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Positions beyond the loaded orders are ignored.
        if (position < mOrderList.size()) {
          OrderDetailActivity.lunch(OrderFragment.this, mOrderList.get(position).getOrder_number());
        }
      }
    });

    // A row checkbox adds or removes that row's order in the selection, keyed by position.
    // Unchecking removes the key only if it is present. Either way the merge bar is recomputed.
    mOrderAdapter.setOnMergeCheckListener(new OrderAdapter.OnMergeCheckListener() {
      @Override public void onItemCheckChangeClick(CheckBox checkBox, int position) {
        if (position < 0 || position >= mOrderList.size()) return;
        if (checkBox.isChecked()) {
          mergeOrderSparse.put(position, mOrderList.get(position));
        } else {
          if (mergeOrderSparse.get(position) != null) mergeOrderSparse.remove(position);
        }
        setMergeData();
      }
    });
  }

  @Override protected void getData() {
    mPresenter.getData(type, keyword, false);
  }

  /**
   * Starts the layout's refresh and scrolls the list to the top. Before the views are bound it
   * does nothing.
   */
  public void autoRefresh() {
    if (smartRefreshLayout != null) {
      smartRefreshLayout.autoRefresh();
      RecyclerViewHelper.recycleScrollToTop(recyclerView);
    }
  }

  /**
   * Replaces the list with a first page. Load-more is re-enabled on every first page and turned
   * off again when the page is null or empty, which also shows the no-order empty view. The
   * selection is cleared afterwards because its position keys point into the old list.
   */
  @Override public void loadDataList(List<OrderBean> list) {
    super.loadDataList(list);
    mOrderList.clear();
    smartRefreshLayout.setEnableLoadMore(true);
    if (list != null && list.size() > 0) {
      mOrderList.addAll(list);
      mOrderAdapter.setNewData(mOrderList);
    } else {
      smartRefreshLayout.setEnableLoadMore(false);
      mOrderAdapter.setNewData(null);
      mOrderAdapter.setEmptyView(R.layout.empty_no_order_list, recyclerView);
    }
    mergeOrderSparse.clear();
    setMergeData();
  }

  /**
   * Appends the next page through the adapter and leaves the merge selection as it is.
   */
  @Override public void loadMoreDataList(List<OrderBean> list) {
    super.loadMoreDataList(list);
    mOrderAdapter.addData(list);
  }

  /**
   * Last bubble menu shown and the row it was opened for; the menu callback reads both later.
   */
  private BubbleDialog showedBubble;
  private int actionPosition = -1;

  @Override
  public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    // The "more" button opens the bubble menu for that row. Every other child view id goes to
    // handleAction with the row's order.
    if (position >= mOrderList.size()) return;
    int id = view.getId();
    if (id == R.id.order_action_more) {
      showMoreActions(view, position);
      return;
    }
    handleAction(id, mOrderList.get(position));
  }

  /**
   * Maps an action id to its effect and serves both the row buttons and the bubble menu; unknown
   * ids do nothing. Confirm receipt and buy-again ask for confirmation first. Cancel records the
   * order state, then the dialog passes reason, remark and number to the presenter.
   */
  private void handleAction(int id, OrderBean order) {
    if(order == null) {
      return;
    }
    switch (id) {
      // 点击查看物流
      case R.id.order_action_view_logistics:
        LogisticsActivity.lunch(getContext(), order.getOrder_number());
        break;
      case R.id.order_action_pay:
        PayCashierActivity.Companion.lunchOrderInfo(this, order.getOrder_number());
        break;
      case R.id.order_action_confirm:
        new MessageAlertDialog(_mActivity).setConfirmClickListener(
            new MessageAlertDialog.OnMessageClickListener() {
              @Override public void onClick(MessageAlertDialog dialog) {
                mPresenter.confirmReceipt(order.getOrder_number());
                dialog.dismiss();
              }
            })
            .setCancelClickListener(new MessageAlertDialog.OnMessageClickListener() {
              @Override public void onClick(MessageAlertDialog dialog) {
                dialog.dismiss();
              }
            })
            .setMessage("是否确认收货")
            .show();
        break;
      case R.id.order_action_cancel:
        // Saved before the dialog opens so that cancelSuccess can tell whether the cancelled order
        // had state 1.
        cancelOrderState = order.getOrder_state();
        CancelOrderDialog.newInstance(order.getOrder_number())
            .setOnCancelConfirmClickListener(new CancelOrderDialog.OnCancelConfirmClickListener() {
              @Override public void onClickCallBack(String reason, String remark, String number) {
                mPresenter.cancelOrder(reason, remark, number);
              }
            })
            .show(getChildFragmentManager(), "cancel");
        break;
      case R.id.tv_check_more_product:
        OrderDetailActivity.lunch(this, order.getOrder_number());
        break;
      case R.id.order_action_refund_apply:
        RefundApplyActivity.lunch(getContext(), order.getOrder_number());
        break;
      // 售后
      case R.id.order_action_after_sales: {
          Bundle args = RefundApplyFragment.Companion.buildArguments(order.getOrder_number());
          NavHelper.INSTANCE.navToCommonFragmentLightAppBarDestination(requireContext(),
              RefundApplyFragment.class, "选择退货商品", args);
          break;
      }
      case R.id.order_action_buy_again: {
        // 再次选购
        new TKCommonDialog.Builder(_mActivity)
            .setTitle("是否再次选购")
            .setContent("订单中的商品会重新添加至采购单（原购物车商品不会删除）。")
            .setNegativeButton("确认", (dialog, which) -> {
              mPresenter.repurchaseOrder(order.getOrder_number());
            })
            .setPositiveText("取消")
            .create().show();
      }
        break;
      default:
        break;
    }
  }

  /**
   * 展示更多操作气泡
   * @param attachView 触发气泡的view
   * @param actionPosition order列表里面的位置
   */
  private void showMoreActions(View attachView, int actionPosition) {
    // The position is stored because the menu callback runs later. The callback checks it against
    // the list size again, since the list may have reloaded in between.
    this.actionPosition = actionPosition;
    OrderBean order = mOrderList.get(actionPosition);
    List<OrderActionHelper.ActionItem> actionItems = orderMoreActions(order);
    RecyclerView menuView = new RecyclerView(requireContext());
    menuView.setLayoutManager(new LinearLayoutManager(requireContext()));
    ContextMenuAdapter adapter = new ContextMenuAdapter(actionItems, actionListener);
    menuView.setAdapter(adapter);

    BubbleLayout layout = new BubbleHelper(requireContext()).createBubbleLayout();

    // The bubble has a transparent background, shows the menu list as its content and is placed
    // above or below the tapped button.
    showedBubble = new BubbleDialog(requireContext())
        .setTransParentBackground()
        .setBubbleContentView(menuView)
        .setClickedView(attachView)
        .autoPosition(Auto.UP_AND_DOWN)
        .setBubbleLayout(layout);
    showedBubble.show();
  }

  /**
   * Dismisses the bubble, then runs the chosen menu id through handleAction for the order at
   * actionPosition, as long as that index is still inside the list.
   */
  private ContextMenuAdapter.OnMenuItemSelectedListener actionListener = new ContextMenuAdapter.OnMenuItemSelectedListener() {
    @Override
    public void onMenuItemSelected(@NonNull ContextMenuAdapter.MenuItem menuItem) {
      Log.d(TAG, "handle action: " + menuItem.menuTitle());
      if (showedBubble != null) {
        showedBubble.dismiss();
      }
      if(actionPosition >= 0 && actionPosition < mOrderList.size()) {
        OrderBean order = mOrderList.get(actionPosition);
        OrderFragment.this.handleAction(menuItem.menuId(), order);
      }
    }
  };

  /**
   * Takes the helper's full action list and drops logistics, pay and confirm, so the menu holds
   * only the remaining actions. Removal goes through the iterator because removing from the list
   * inside the loop would throw ConcurrentModificationException.
   */
  private List<OrderActionHelper.ActionItem> orderMoreActions(OrderBean order) {
    OrderActionHelper helper = new OrderActionHelper(order);
    List<OrderActionHelper.ActionItem> items = helper.buildActions(requireContext());
    Iterator<OrderActionHelper.ActionItem> iterator = items.iterator();
    while(iterator.hasNext()) {
      OrderActionHelper.ActionItem item = iterator.next();
      int id = item.getActionId();
      if(id == R.id.order_action_view_logistics ||
          id == R.id.order_action_pay ||
          id == R.id.order_action_confirm) {
        iterator.remove();
      }
    }
    return items;
  }

  @Override
  public void onDestroyView() {
    // Closes an open bubble before its anchor view is torn down.
    if(showedBubble != null) showedBubble.dismiss();
    super.onDestroyView();
  }

  /**
   * Reloads the first page. Unless the cancelled order had state 1, it also opens the refund
   * success screen with the number from the result.
   */
  @Override public void cancelSuccess(RefundResult result) {
    getData();
    if (cancelOrderState != OrderFragment.OrderNoPayType) {
      RefundSuccessActivity.lunch(requireContext(), result.getNumber(), "提交申请");
    }
  }

  /**
   * Reloads the first page and, when the host is OrderActivity, tells it that its order state is
   * out of date.
   */
  @Override public void confirmReceiptSuccess() {
    getData();
    if (getActivity() instanceof OrderActivity) {
      ((OrderActivity) getActivity()).markOrderStateInvalid();
    }
  }

  @Override public void repurchaseOrderSuccess() {
    ShoppingCartActivity.lunch(_mActivity);
  }

  /**
   * 全选操作
   */
  @OnCheckedChanged(R.id.chk_order_all)
  void orderCheckChange(boolean isChecked) {
    // Checks or unchecks every row in the adapter. Unchecking clears the selection. Checking adds
    // each order whose state is 1, keyed by its index: states [1, 3, 1] give keys 0 and 2, so the
    // count is 2.
    mOrderAdapter.setCheckedAll(isChecked);
    if (!isChecked) {
      mergeOrderSparse.clear();
      setMergeData();
    } else {
      int index = 0;
      for (OrderBean bean : mOrderList) {
        if ((bean.getOrder_state() == 1)) {
          mergeOrderSparse.put(index, bean);
        }
        index += 1;
      }
      setMergeData();
    }
  }

  /**
   * 设置合并支付数据
   */
  private void setMergeData() {
    // Counts the selected orders and sums their product counts. For example, two orders with 3 and
    // 2 products show 2 orders and 5 products, the pay button is enabled and the bar is visible.
    // With nothing selected both show 0, pay is disabled and the bar is hidden.
    if (mergeOrderSparse.size() > 0) {
      int count = 0;
      int product = 0;
      for (int i = 0; i < mergeOrderSparse.size(); i++) {
        int key = mergeOrderSparse.keyAt(i);
        OrderBean order = mergeOrderSparse.get(key);
        count += 1;
        product += order.getProduct_count();
      }

      mergeOrderCountTv.setText(
          getString(R.string.order_merge_order_count, String.valueOf(count)));
      mergeProductCountTv.setText(
          getString(R.string.order_merge_product_count, String.valueOf(product)));
      payMergeBtn.setEnabled(true);
      mergeView.setVisibility(View.VISIBLE);
    } else {
      mergeOrderCountTv.setText(
          getString(R.string.order_merge_order_count, String.valueOf(0)));
      mergeProductCountTv.setText(
          getString(R.string.order_merge_product_count, String.valueOf(0)));
      payMergeBtn.setEnabled(false);
      mergeView.setVisibility(View.GONE);
    }
  }

  @OnClick(R.id.btn_merge_pay)
  void payMergeOrder() {
    // The selection must hold between 1 and 10 orders; otherwise a message is shown and nothing is
    // paid.
    if (mergeOrderSparse.size() <= 0) {
      showMessage("请选择合并付款订单");
      return;
    }
    if (mergeOrderSparse.size() > 10) {
      showMessage("最多支持10笔订单合并支付");
      return;
    }
    // Joins order numbers in ascending key order with commas, then drops the trailing comma, so
    // orders A and B become "A,B". The checks above guarantee at least one entry.
    StringBuilder builder = new StringBuilder();
    for (int i = 0; i < mergeOrderSparse.size(); i++) {
      int key = mergeOrderSparse.keyAt(i);
      OrderBean order = mergeOrderSparse.get(key);
      builder.append(order.getOrder_number()).append(",");
    }
    builder.deleteCharAt(builder.length() - 1);
    LogUtils.d(builder.toString());
    PayCashierActivity.Companion.lunchOrderInfo(this, builder.toString());
  }

  @Override public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Load-more and pull-to-refresh both use the current type and keyword. Refresh passes true where
   * getData passes false.
   */
  @Override public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
    if (mPresenter != null) {
      mPresenter.getMoreData(type, keyword);
    }
  }

  @Override public void onRefresh(@NonNull RefreshLayout refreshLayout) {
    if (mPresenter != null) {
      mPresenter.getData(type, keyword, true);
    }
  }

  /**
   * Lets the first onResume pass without checking the payment flag, so the check runs only when
   * the user comes back to this fragment.
   */
  private boolean isInit = false;

  @Override
  public void onResume() {
    super.onResume();
    // If the flag stored under the PayResultSuccessActivity key is true, it is reset first so the
    // refresh happens once, and then the list reloads.
    if (isInit && Hawk.get("com.vallevel.platform.module.pay.PayResultSuccessActivity", false)) {
      Hawk.put("com.vallevel.platform.module.pay.PayResultSuccessActivity", false);
      autoRefresh();
    }
    if (!isInit) {
      isInit = true;
    }
  }
}
