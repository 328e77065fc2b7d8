/*
 * Lists return records of one type, read from the return_type argument, in a RecyclerView, and
 * opens ExchangeDetailActivity with a tapped row's return number. getData and onRefresh ask the
 * presenter for the first page, and onLoadMore asks it for the next. The presenter answers through
 * loadDataList, which replaces the rows, or loadMoreDataList, which appends to them. The click
 * handler indexes mReturnItemBeanList, so that list must stay in step with what the adapter shows.
 */
package com.vallevel.platform.module.main.my.exchangeproduct;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.vallevel.platform.adapter.main.exchange.ReturnListAdapter;
import com.vallevel.platform.bean.main.my.exchange.ReturnItemBean;
import com.vallevel.platform.module.base.BaseListFragment;
import com.vallevel.platform.module.main.my.exchangeproduct.contract.ExchangeListContract;
import com.vallevel.platform.module.main.my.exchangeproduct.presenter.ExchangeListPresenterImpl;
import com.totopi.platform.R;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class ExchangeFragment extends BaseListFragment<ReturnItemBean, ExchangeListContract.Presenter>
        implements ExchangeListContract.View {

    /**
     * Passed to the presenter as the return type; RETURN_POLICY is also the default when the
     * argument is missing.
     */
    public static final int RETURN_POLICY = 1;
    public static final int RETURN_QUALITY = 2;

    @BindView(R.id.rv)
    public RecyclerView mRv;

    private ReturnListAdapter mReturnListAdapter;

    private List<ReturnItemBean> mReturnItemBeanList;

    /**
     * Set from arguments in initViews, then reused unchanged by every fetch, refresh and load-more
     * call.
     */
    private int return_type = RETURN_POLICY;

    /**
     * The type goes into arguments rather than a field, so it survives the system recreating the
     * fragment.
     */
    public static ExchangeFragment newInstance(int returnType) {
        Bundle args = new Bundle();
        args.putInt("return_type", returnType);
        ExchangeFragment fragment = new ExchangeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int attachLayoutRes() {
        return com.vallevel.platform.R.layout.fragment_exchange_list;
    }

    @Override
    protected ExchangeListContract.Presenter createPresenter() {
        return new ExchangeListPresenterImpl(this);
    }

    @Override
    protected void initViews() {
        // Requires arguments to be set, as newInstance does; if the key is absent, the type falls
        // back to RETURN_POLICY.
        return_type = getArguments().getInt("return_type", RETURN_POLICY);
        mReturnItemBeanList = new ArrayList<>();
        mReturnListAdapter = new ReturnListAdapter(mReturnItemBeanList);
        mRv.setHasFixedSize(true);
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mReturnListAdapter.bindToRecyclerView(mRv);
        // Adds 10 dp, converted to pixels for the device density, above every row, including the
        // first.
        mRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = ConvertUtils.dp2px(10);
            }
        });
        mReturnListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores positions at or past the end of the list, so a tap on a stale position
                // cannot throw.
                if (position < mReturnItemBeanList.size()) {
                    ExchangeDetailActivity.lunch(getContext(), mReturnItemBeanList.get(position).getReturn_number());
                }
            }
        });
    }

    @Override
    protected void getData() {
        mPresenter.getReturnList(return_type, false);
    }

    @Override
    public void loadDataList(List<ReturnItemBean> list) {
        super.loadDataList(list);
        // Uses clear then addAll instead of assigning a new list, because the click handler
        // indexes this same list object.
        mReturnItemBeanList.clear();
        mReturnItemBeanList.addAll(list);
        mReturnListAdapter.setNewData(mReturnItemBeanList);
        // The adapter shows this empty view whenever the refreshed list has no rows.
        mReturnListAdapter.setEmptyView(com.vallevel.platform.R.layout.empty_base_layout, mRv);
    }

    @Override
    public void loadMoreDataList(List<ReturnItemBean> list) {
        super.loadMoreDataList(list);
        mReturnListAdapter.addData(list);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        mPresenter.getReturnMoreList(return_type);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mPresenter.getReturnList(return_type, true);
    }
}
