/*
 * Shows a paged, pull-to-refresh list of pre-orders, filtered by a state and an optional search
 * keyword taken from the fragment arguments. The presenter fetches pages and calls back
 * loadDataList or loadMoreDataList, which keep mList and the adapter in step. Taps on items and
 * buttons read the order number from mList by position, then open the detail screen, a payment
 * screen or a cancel dialog. Whether to reload on return depends on two flags: onPause sets
 * isRefresh, and a result from the detail screen sets isChange. onResume reloads only when both
 * are set, and a successful cancel also reloads the first page.
 */
package com.vallevel.platform.module.main.my.preorder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.apkfuns.logutils.LogUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.vallevel.platform.adapter.order.pre.PreOrderAdapter;
import com.vallevel.platform.bean.main.my.preorder.PreOrderListBean;
import com.vallevel.platform.module.base.BaseListFragment;
import com.vallevel.platform.module.confirmorder.ConfirmOrderActivity;
import com.vallevel.platform.module.main.my.preorder.contract.PreOrderListContract;
import com.vallevel.platform.module.main.my.preorder.presenter.PreOrderListPresenterImpl;
import com.vallevel.platform.module.pay.PayCashierActivity;
import com.vallevel.platform.utils.RecyclerViewHelper;
import com.vallevel.platform.widgets.dialog.CancelOrderDialog;
import com.totopi.platform.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 预定单全部fragment
 */
public class PreOrderFragment extends BaseListFragment<PreOrderListBean, PreOrderListContract.Presenter> implements
    PreOrderListContract.View, BaseQuickAdapter.OnItemChildClickListener {
  /**
   * The state filter sent with every presenter call. It stays 0 when the argument is absent.
   */
  private int states = 0;
  /**
   * The pre-order type sent with every request. This fragment never changes it.
   */
  private static final int default_pre_order_type = 0;
  /**
   * Argument key prefixed with the app package name. initViews reads the keyword back under the
   * same key.
   */
  public static final String PreOrderKeyWord = AppUtils.getAppPackageName() + ".PreOrderFragment.Keyword";
  /**
   * 是否需要刷新
   */
  private boolean isRefresh = false;

  /**
   * 订单状态是否有变化
   */
  private boolean isChange = false;

  /**
   * 搜索关键字
   */
  private String keyword;

  @BindView(R.id.rv)
  RecyclerView mRv;

  @BindView(R.id.smartRefresh)
  SmartRefreshLayout smartRefreshLayout;

  /**
   * The backing list handed to the adapter. Positions from the click callbacks index into it.
   */
  private List<PreOrderListBean> mList;
  private PreOrderAdapter mPreOrderAdapter;

  /**
   * Variant that carries a search keyword. The one-argument form leaves it out, and initViews then
   * falls back to an empty string.
   */
  public static PreOrderFragment newInstance(int states, String Keyword) {
    Bundle args = new Bundle();
    args.putInt("states", states);
    args.putString(PreOrderKeyWord, Keyword);
    PreOrderFragment fragment = new PreOrderFragment();
    fragment.setArguments(args);
    return fragment;
  }

  public static PreOrderFragment newInstance(int states) {
    Bundle args = new Bundle();
    args.putInt("states", states);
    PreOrderFragment fragment = new PreOrderFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected PreOrderListContract.Presenter createPresenter() {
    return new PreOrderListPresenterImpl(this);
  }

  @Override
  protected int attachLayoutRes() {
    return com.vallevel.platform.R.layout.fragment_recyclerview;
  }

  @Override
  protected void initViews() {
    // Assumes the fragment was built by one of the newInstance factories, which always set
    // arguments.
    states = getArguments().getInt("states", 0);
    keyword = getArguments().getString(PreOrderKeyWord, "");
    smartRefreshLayout.setOnRefreshLoadMoreListener(this);
    mList = new ArrayList<>();
    mPreOrderAdapter = new PreOrderAdapter(mList);

    mPreOrderAdapter.bindToRecyclerView(mRv);
    mRv.setLayoutManager(new LinearLayoutManager(getContext()));
    // Adds 10dp above each item and at both sides. The bottom stays zero, so the gap between items
    // comes from the next item's top offset.
    mRv.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.top = ConvertUtils.dp2px(10);
        outRect.left = ConvertUtils.dp2px(10);
        outRect.right = ConvertUtils.dp2px(10);
      }
    });
    mPreOrderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Ignores a position past the end of the list, for example a tap that arrives after the
        // list shrank.
        if (position >= mList.size()) {
          return;
        }

        if (view.getId() == com.vallevel.platform.R.id.clPreProductView) {
          PreOrderDetailActivity.lunch(PreOrderFragment.this, mList.get(position).getOrder_number());
        }
      }
    });
    mPreOrderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (position >= mList.size()) {
          return;
        }

        PreOrderDetailActivity.lunch(PreOrderFragment.this, mList.get(position).getOrder_number());
      }
    });
    mPreOrderAdapter.setOnItemChildClickListener(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Reloads only if the fragment was paused since the last load and the detail screen reported a
    // change. Returning from the detail screen without a change leaves the list as it was.
    if (isRefresh && isChange) {
      LogUtils.d("" + getClass().getSimpleName() + "getData: isChange " + isChange);
      getData();
    }

    LogUtils.d("" + getClass().getSimpleName() + "onResume:" + isRefresh);
    LogUtils.d("" + getClass().getSimpleName() + "onResume: isChange " + isChange);
  }

  @Override
  public void onPause() {
    super.onPause();
    isRefresh = true;
    LogUtils.d("onPause:" + getClass().getSimpleName().toString());
  }

  @Override
  protected void getData() {
    // Reset here so that a later resume without another pause does not reload.
    isRefresh = false;

    // The leading boolean is true here, while onRefresh passes false for the same query.
    mPresenter.getPreList(true, states, default_pre_order_type, keyword);
  }

  @Override
  public void onLoadMore(RefreshLayout refreshLayout) {
    // Results of this call arrive in loadMoreDataList.
    mPresenter.getMorePreList(states, default_pre_order_type, keyword);
  }

  @Override
  public void onRefresh(RefreshLayout refreshLayout) {
    mPresenter.getPreList(false, states, default_pre_order_type, keyword);
  }

  @Override
  public void loadDataList(List<PreOrderListBean> list) {
    super.loadDataList(list);
    // Copies the items into mList rather than keeping the given list, so the adapter and the click
    // handlers go on sharing one list object.
    mList.clear();
    mList.addAll(list);
    mPreOrderAdapter.setNewData(mList);

    // The empty view is set only when a first-page load returns no items.
    if (mList.size() == 0) {
      mPreOrderAdapter.setEmptyView(com.vallevel.platform.R.layout.empty_no_order_list, mRv);
    }
  }

  @Override
  public void loadMoreDataList(List<PreOrderListBean> list) {
    super.loadMoreDataList(list);
    // Appends the page to the adapter's data after the items already shown.
    mPreOrderAdapter.addData(list);
  }

  @Override
  public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    if (position >= mList.size()) {
      return;
    }

    // Buttons are told apart by view id. Each branch uses the order number at the tapped position.
    if (view.getId() == com.vallevel.platform.R.id.btn_item_pay_earnest) {
      // 支付订金
      PayCashierActivity.Companion.lunchPayId(this, mList.get(position).getOrder_number());
    } else if (view.getId() == com.vallevel.platform.R.id.btn_item_pay_final) {

      // 预定类型为 1 时进入尾款支付页面
      if (mList.get(position).getPre_order_type() == 1) {
        // Pre-order type 1 opens the tail-payment screen. Any other type, for example 0, goes to
        // order confirmation with an empty second argument.
        TailMoneyOrderActivity.Companion.lunch(this, mList.get(position).getOrder_number());
      } else {
        ConfirmOrderActivity.Companion.tailOrderLunch(_mActivity, mList.get(position).getOrder_number(), "");
      }
    } else if (view.getId() == com.vallevel.platform.R.id.btn_item_pre_order_cancel) {
      // The dialog hands back the type, reason and order number. The presenter cancels the order,
      // and on success cancelPreOrderSuccess reloads the list.
      CancelOrderDialog.newInstance(mList.get(position).getOrder_number()).setOnCancelConfirmClickListener(
          (order_type, cancelReason, order_no) -> mPresenter.cancelPreOrder(order_type, cancelReason, order_no))
                       .show(getChildFragmentManager(), "cancel_pre_order");
    } else if (com.vallevel.platform.R.id.tv_check_more_product == view.getId()
        || com.vallevel.platform.R.id.clPreProductView == view.getId()) {
      // 查看详情
      if (position >= mList.size()){
        return;
      }
      PreOrderDetailActivity.lunch(PreOrderFragment.this, mList.get(position).getOrder_number());
    }
  }

  /**
   * 刷新列表
   */
  public void autoRefresh() {
    LogUtils.d("刷新了");

    // Starts the refresh animation, which leads to onRefresh, and then scrolls the list back to
    // its first item.
    smartRefreshLayout.autoRefresh();
    RecyclerViewHelper.recycleScrollToTop(mRv);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request 10092 with RESULT_OK is read. The flag comes from the "pre_detail_change" extra
    // and is false when that extra is missing.
    if (requestCode == 10092 && resultCode == Activity.RESULT_OK) {
      isChange = data.getBooleanExtra("pre_detail_change", false);
    }
  }

  @Override
  public void cancelPreOrderSuccess() {
    // Reloads the first page so the cancelled order's new state is shown.
    getData();
  }
}
