/*
 * Fragment counterpart of the list activity base. It registers itself as the refresh and load-more
 * listener of an optional SmartRefreshLayout and turns IBaseListView results into finishing or
 * failing those indicators.
 */
package com.vallevel.platform.module.base;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.library.base.view.IBaseListView;
import com.totopi.platform.R;

import java.util.List;

public abstract class BaseListFragment<T, P extends IBasePresenter> extends BaseFragment<P> implements IBaseListView<T>, OnRefreshLoadMoreListener {


    @BindView(R.id.smartRefresh)
    public SmartRefreshLayout smartRefreshLayout;

    @Override
    public void onResume() {
        super.onResume();
        if (smartRefreshLayout != null) {
            // The listener is set again on every resume; onRefresh and onLoadMore below are empty,
            // so pulling does nothing until a subclass overrides them.
            smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        }
    }

    @Override
    public void onPause() {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        }
        super.onPause();
    }


    @Override
    public void loadDataList(List<T> list) {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
            // Resetting no-more-data lets load-more work again after a fresh first page.
            smartRefreshLayout.resetNoMoreData();
        }
    }


    @Override
    public void loadMoreDataList(List<T> list) {
        if (smartRefreshLayout != null) {
            // Unlike the activity version, a null list also counts as no more data; only a
            // non-empty page ends load-more normally.
            if (list != null && list.size() > 0) {
                smartRefreshLayout.finishLoadMore();
            } else {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }


    @Override
    public void loadListDataError() {
        if (smartRefreshLayout != null) {
            // Passing false ends the refresh indicator in its failed state.
            smartRefreshLayout.finishRefresh(false);
        }
    }

    @Override
    public void loadMoreDataError() {
        if (smartRefreshLayout != null) {
            // Passing false ends the load-more indicator in its failed state.
            smartRefreshLayout.finishLoadMore(false);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }
}
