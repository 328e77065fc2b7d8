/*
 * List-screen variant of the activity base that drives an optional SmartRefreshLayout from the
 * IBaseListView callbacks. It ends the refresh and load-more indicators and marks when no more
 * data exists, while the list contents are left to subclasses.
 */
package com.vallevel.platform.module.base;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.library.base.view.IBaseListView;
import com.totopi.platform.R;

import java.util.List;

public abstract class BaseListActivity<T, P extends IBasePresenter> extends
        BaseActivity<P> implements IBaseListView<T> {


    @BindView(R.id.smartRefresh)
    public SmartRefreshLayout smartRefreshLayout;


    @Override
    protected void onPause() {
        // Refresh and load-more indicators still running are closed when the screen pauses.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.finishRefresh();
        }
        super.onPause();
    }

    @Override
    public void loadDataList(List<T> list) {
        if (smartRefreshLayout != null) {
            // A fresh first page re-enables load-more after an earlier no-more-data state.
            smartRefreshLayout.resetNoMoreData();
            smartRefreshLayout.finishRefresh();
        }
    }


    @Override
    public void loadMoreDataList(List<T> list) {
        if (smartRefreshLayout != null) {
            // Only a non-null empty page means no more data; a null list, like a non-empty one,
            // ends load-more normally.
            if (list != null && list.size() <= 0) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                smartRefreshLayout.finishLoadMore();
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
            smartRefreshLayout.finishLoadMore(false);
        }
    }

}
