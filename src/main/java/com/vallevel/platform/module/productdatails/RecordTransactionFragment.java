/*
 * Shows one product's trading records as a list that grows page by page. The product item number
 * arrives through the fragment arguments set by newInstance. initViews reads it, resets the paging
 * state and requests page 1, and each load-more asks the presenter for the next page. The
 * presenter answers through loadRecordTransactionData, which appends rows, stops the footer and
 * updates the record count, and through the loading callbacks that show or hide the wait dialog.
 */
package com.vallevel.platform.module.productdatails;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.vallevel.platform.adapter.main.product.TradingRecordAdapter;
import com.vallevel.platform.bean.product.TradingRecodesBean;
import com.vallevel.platform.bean.product.TradingRecodesListBean;
import com.vallevel.platform.module.base.BaseFragment;
import com.vallevel.platform.module.productdatails.contract.RecordTransactionContract;
import com.vallevel.platform.module.productdatails.presenter.RecordTransacionPresenterImpl;
import com.vallevel.platform.widgets.WaitDialog;
import com.totopi.platform.R;

import java.util.ArrayList;
import java.util.List;

public class RecordTransactionFragment extends BaseFragment<RecordTransactionContract.Presenter> implements RecordTransactionContract.View {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(com.vallevel.platform.R.id.smart_refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(com.vallevel.platform.R.id.tv_trade_count)
    TextView tvTradeCount;

    private String itemNumber;
    private LinearLayoutManager mLinearLayoutManager;
    private List<TradingRecodesListBean> mList;
    private TradingRecordAdapter mAdapter;
    /**
     * The 1-based number of the last page requested; onLoadMore raises it before each request.
     */
    private int pageIndex = 1;
    /**
     * The page count derived from the reply's total, at 20 records per page.
     */
    private int pages;
    private WaitDialog waitDialog;

    private Handler handler = new Handler();

    //创建携带商品编号的实例
    public static RecordTransactionFragment newInstance(String product_item_number){
        Bundle bundle = new Bundle();
        // initViews reads the number back under this same key.
        bundle.putString("com.vallevel:product_item_number", product_item_number);
        RecordTransactionFragment fragment = new RecordTransactionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int attachLayoutRes() {
        return com.vallevel.platform.R.layout.fragment_record_of_transaction;
    }

    @Override
    protected void getData() {

    }

    @Override
    protected RecordTransactionContract.Presenter createPresenter() {
        return new RecordTransacionPresenterImpl(this);
    }


    @Override
    protected void initViews() {
        // If the argument is missing or empty, a message is shown and itemNumber keeps its current
        // value, yet the first page is still requested.
        String number = getArguments() == null ? null : getArguments().getString("com.vallevel:product_item_number");
        if (!StringUtils.isEmpty(number)) {
            itemNumber = number;
            LogUtils.d("itemNumber:"+itemNumber);
        }else {
            showMessage("item_number为空");
        }

        // Paging state is reset here, so a recreated view starts again from page 1 with a new list
        // and adapter.
        mList = new ArrayList<>();
        mAdapter = null;
        pageIndex = 1;
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // Pull-to-refresh is off, so only the load-more footer triggers requests and onRefresh
        // stays empty.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setRefreshFooter(new ClassicsFooter(requireContext()));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                RecordTransactionFragment.this.onLoadMore();
            }
        });

        waitDialog = new WaitDialog(getContext());
        mPresenter.getRecordTransation(itemNumber, pageIndex);
    }


    @Override
    public void loadRecordTransactionData(TradingRecodesBean tradingRecodesBean) {
        List<TradingRecodesListBean> trading_recodes_list = tradingRecodesBean.getTrading_recodes_list();
        // The footer is stopped before the rows are handled. An empty page then marks it as having
        // no more data through the noMoreData argument.
        refreshLayout.finishLoadMore();
        if (trading_recodes_list != null && trading_recodes_list.size() > 0) {
            mList.addAll(trading_recodes_list);
            // The adapter is created on the first non-empty page, and later pages only hand it the
            // grown list.
            if (mAdapter==null) {
                mAdapter = new TradingRecordAdapter(requireActivity(), mList);
                mRecyclerView.setAdapter(mAdapter);
            } else {
                mAdapter.setDatas(mList);
            }
        }else {
            refreshLayout.finishLoadMore(0, true, true);
        }
        String total = tradingRecodesBean.getTotal();
        // Rounds up. A total of "45" gives 45 / 20 = 2 with a remainder of 5, so pages becomes 3,
        // while a total of "40" stays at 2. Integer.parseInt throws on a null or non-numeric
        // total.
        pages = Integer.parseInt(total)/20;

        if (Integer.parseInt(total)%20 > 0) {
            pages++;
        }
        tvTradeCount.setText(getString(com.vallevel.platform.R.string.cart_product_count, tradingRecodesBean.getTrading_total_count()));
    }

    @Override
    public void showSkuLoading() {
        waitDialog.show();
    }

    @Override
    public void hideHideLoading() {
        waitDialog.hide();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null) {
            // Passing null removes every pending callback and message posted to this handler.
            handler.removeCallbacksAndMessages(null);
        }
        if (waitDialog != null) {
            // Dismissing the dialog keeps its window from outliving the view.
            waitDialog.dismiss();
        }
    }

    private void onLoadMore(){
        pageIndex ++;
        mPresenter.getRecordTransation(itemNumber, pageIndex);
    }

}
