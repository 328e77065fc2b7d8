/*
 * Hosts the collection list on the base list activity, with CollectionPresenterImpl as presenter.
 * Refresh and the first load ask for a fresh list, and load-more asks for the next page. The
 * presenter's results replace, extend or shrink the adapter's data. Tapping a row opens its
 * product detail; a child click cancels that row's collection, and the row at that position is
 * removed once the server accepts.
 */
package com.vallevel.platform.module.main.my;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.platform.R;
import com.vallevel.platform.adapter.setting.CollectAdapter;
import com.vallevel.platform.bean.main.my.CollectionBean;
import com.vallevel.platform.module.base.BaseListActivity;
import com.vallevel.platform.module.main.my.contract.CollectionContract;
import com.vallevel.platform.utils.IntentUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The collected products: pull to refresh, load more, open one, or cancel its collection.
 */
public class CollectionActivity extends BaseListActivity<CollectionBean, CollectionContract.Presenter>
        implements CollectionContract.View {

    /**
     * Created in initViews, so it is null before then, and every view callback below depends on
     * initViews having run.
     */
    private CollectAdapter mAdapter;

    public static void lunch(Context context) {
        context.startActivity(new Intent(context, CollectionActivity.class));
    }

    @Override
    protected CollectionContract.Presenter createPresenter() {
        return new CollectionPresenterImpl(this);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_collection;
    }

    @Override
    protected void initViews() {
        initToolBar(toolbar, true, getString(R.string.menu_main_drawer_collection));
        mAdapter = new CollectAdapter(new ArrayList<>());
        mAdapter.setOnItemClickListener((adapter, view, position) ->
                IntentUtil.lunchProductDetail(this, mAdapter.getItem(position).getItemnumber()));
        mAdapter.setOnItemChildClickListener((adapter, view, position) ->
                mPresenter.cancelCollection(mAdapter.getItem(position).getItemnumber(), position));
        RecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setAdapter(mAdapter);
        // true resets the presenter to page 1; false continues from its next page.
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> mPresenter.getCollectionList(true));
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> mPresenter.getCollectionList(false));
    }

    @Override
    protected void getData() {
        mPresenter.getCollectionList(true);
    }

    @Override
    public void loadDataList(List<CollectionBean> list) {
        super.loadDataList(list);
        mAdapter.setNewData(list);
    }

    @Override
    public void loadMoreDataList(List<CollectionBean> list) {
        super.loadMoreDataList(list);
        mAdapter.addData(list);
    }

    @Override
    public void loadCancelCollection(int position) {
        // Removes by the position sent with the request, not by item number.
        mAdapter.remove(position);
    }
}
